package app.photo;

import cz.ponec.tools.CodePage;

import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;
import javax.swing.JOptionPane;

/**
 * Common utilities.
 */
public final class Util {

  /** Set up the Defaults once */
  public static synchronized void initialize() {
    // Calls after the first keep the first values. Being synchronized, two threads cannot both
    // create them.
    if (Defaults.dateFormat == null) {
      // The pattern yyyy-MM-dd with English names does not depend on the user's locale.
      Defaults.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
      Defaults.fileCodePage = new CodePage("UTF-8");
    }
  }

  /** Test if the text is not null and not empty */
  public static boolean isDefined(String text) {
    return text != null && text.length() > 0;
  }

  /**
   * Show the text of a message key to the user: in a dialog over the context's frame, or on
   * standard error without a frame.
   */
  public static void showMessage(String key, AppContext context) {
    String text = context.messages.getText(key);
    // MetadataFileTest catches this message on standard error, because its context has no frame.
    if (context.frame != null) {
      JOptionPane.showMessageDialog(context.frame, text);
    } else {
      System.err.println(text);
    }
  }

  /** Return the printed stack trace */
  public static StringBuffer stackTrace(Throwable throwable) {
    StringWriter writer = new StringWriter();
    throwable.printStackTrace(new PrintWriter(writer, true));
    // The returned buffer is the writer's own.
    return writer.getBuffer();
  }

  /** Create a new RGB image */
  public static BufferedImage createImage(int width, int height) {
    // TYPE_INT_RGB has no alpha, so transparency is lost.
    return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
  }
}
