package cz.ponec.tools;

import java.nio.charset.Charset;

/**
 * A named character encoding.
 */
public final class CodePage {
  /** The platform's default code page */
  public static final CodePage DEFAULT = new CodePage(Charset.defaultCharset().name());
  /** Canonical name of the Java charset */
  public final String name;

  /**
   * Create a code page
   * @param name is a charset name
   * @throws java.nio.charset.UnsupportedCharsetException for a name that Java has no charset for
   */
  public CodePage(String name) {
    // The name is stored in its canonical form, so "utf8" gives "UTF-8".
    this.name = Charset.forName(name).name();
  }
}
