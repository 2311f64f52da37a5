package app.photo;

import cz.ponec.tools.CodePage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File input and output.
 */
public final class FileIO {

  /**
   * Write a text into the file
   * @param codePage is the encoding of the text
   * @param append is true for appending to the file
   */
  public static void write(File file, String text, CodePage codePage, boolean append) throws IOException {
    // Without append, an existing file is truncated; a missing file is created.
    try (OutputStream out = new FileOutputStream(file, append)) {
      out.write(text.getBytes(Charset.forName(codePage.name)));
    }
  }
}
