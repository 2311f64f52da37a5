package app.photo;

import cz.ponec.tools.CodePage;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Escapes a text for one line of the metadata file and back. The escape character '\' stands before
 * '\', 'n' (line feed), 'r' (carriage return) or 'u' with four hex digits of a character.
 */
public final class Encoder {
  private static final char ESCAPE = '\\';
  /** Code page of the metadata file */
  public  CodePage       codePage;
  /** Escape every non-ASCII character too */
  private final boolean  asciiOnly;
  private CharsetEncoder charsetEncoder;

  /**
   * @param codePage is the code page of the file
   * @param asciiOnly is true for escaping every non-ASCII character too
   */
  public Encoder(CodePage codePage, boolean asciiOnly) {
    this.asciiOnly = asciiOnly;
    setCodePage(codePage);
  }

  public void setCodePage(CodePage codePage) {
    this.codePage = codePage;
    this.charsetEncoder = Charset.forName(codePage.name).newEncoder();
  }

  /**
   * Escape a text
   * @param specials are characters to escape, or null
   */
  public String encode(String text, String specials) {
    StringBuilder result = new StringBuilder(text.length() + 16);
    for (int p = 0; p < text.length(); p++) {
      char c = text.charAt(p);
      // Doubling the escape character keeps a literal "\n" apart from a line feed: the text \n is
      // written as \\n.
      if (c == ESCAPE) {
        result.append(ESCAPE).append(ESCAPE);
      } else if (c == '\n') {
        result.append(ESCAPE).append('n');
      } else if (c == '\r') {
        result.append(ESCAPE).append('r');
      } else if ((specials != null && specials.indexOf(c) >= 0)
          || (asciiOnly && c > 127) || !charsetEncoder.canEncode(c)) {
        // A char is at most 0xFFFF, so four lowercase digits always fit. Each half of a surrogate
        // pair gets its own escape.
        result.append(ESCAPE).append('u').append(String.format("%04x", (int) c));
      } else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /** Undo the encode; a backslash that starts no escape stays as it is */
  public String decode(String text) {
    StringBuilder result = new StringBuilder(text.length());
    for (int p = 0; p < text.length(); p++) {
      char c = text.charAt(p);
      // At the end of the text, next is 0, so a trailing backslash is copied as it is.
      char next = p + 1 < text.length() ? text.charAt(p + 1) : 0;
      int code;
      if (c == ESCAPE && (next == ESCAPE || next == 'n' || next == 'r')) {
        result.append(next == 'n' ? '\n' : next == 'r' ? '\r' : ESCAPE);
        p++;
      } else if (c == ESCAPE && next == 'u' && (code = hex(text, p + 2)) >= 0) {
        result.append((char) code);
        // This skips the 'u' and four digits, and the loop adds one more step.
        p += 5;
      } else {
        result.append(c);
      }
    }
    return result.toString();
  }

  /** Return the value of four hex digits at the index, or -1 */
  private static int hex(String text, int index) {
    int result = 0;
    for (int p = index; p < index + 4; p++) {
      int digit = p < text.length() ? Character.digit(text.charAt(p), 16) : -1;
      if (digit < 0) return -1;
      result = result * 16 + digit;
    }
    return result;
  }
}
