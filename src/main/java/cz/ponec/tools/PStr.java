package cz.ponec.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

/**
 * A text over the bytes of a file. Each text is decoded by the current code page.
 */
public final class PStr {
  /** Bytes of the text */
  public byte[]   data;
  /** Count of the bytes */
  public int      length;
  /** A negative value when the file read failed */
  public int      status;
  /** Code page for decoding and encoding */
  public CodePage codePage = CodePage.DEFAULT;

  /** Read the whole file */
  public PStr(File file) {
    // A read failure never throws; it leaves empty data and a status of -1.
    try {
      data = Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      data = new byte[0];
      status = -1;
    }
    // length must follow data whenever data is replaced.
    length = data.length;
  }

  /** Hold a text to write in the code page */
  public PStr(String text, CodePage codePage) {
    this.codePage = codePage;
    data = text.getBytes(charset());
    length = data.length;
  }

  private Charset charset() {
    return Charset.forName(codePage.name);
  }

  /** Index of the first occurrence at or after fromIndex, or -1 */
  public int indexOf(String str, int fromIndex) {
    // The pattern is encoded in the current code page, so indexes are byte offsets, not char
    // offsets.
    byte[] pattern = str.getBytes(charset());
    // An empty pattern matches at fromIndex, which is clamped to 0, as long as it is at most
    // length.
    for (int p = Math.max(fromIndex, 0); p <= length - pattern.length; p++) {
      if (matches(pattern, p)) return p;
    }
    return -1;
  }

  /** Index of the last occurrence at or before fromIndex, or -1 */
  public int lastIndexOf(String str, int fromIndex) {
    byte[] pattern = str.getBytes(charset());
    // The search starts where the whole pattern still fits: a length of 10 and a 3-byte pattern
    // start at 7.
    for (int p = Math.min(fromIndex, length - pattern.length); p >= 0; p--) {
      if (matches(pattern, p)) return p;
    }
    return -1;
  }

  private boolean matches(byte[] pattern, int offset) {
    for (int p = 0; p < pattern.length; p++) {
      if (data[offset + p] != pattern[p]) return false;
    }
    return true;
  }

  /** Decode the bytes from beginIndex to endIndex (exclusive) */
  public String substring(int beginIndex, int endIndex) {
    // Cutting inside a multibyte character decodes to replacement characters.
    return new String(data, beginIndex, endIndex - beginIndex, charset());
  }

  /** Decode the bytes from beginIndex to endIndex (exclusive) */
  public String getString(int beginIndex, int endIndex) {
    return substring(beginIndex, endIndex);
  }

  /**
   * Write the bytes into the file
   * @return false when the file could not be written
   */
  public boolean save(File file) {
    // Only the first length bytes are written, and an existing file is overwritten.
    try (OutputStream out = new FileOutputStream(file)) {
      out.write(data, 0, length);
      return true;
    } catch (IOException e) {
      // The exception is dropped; false is the only sign of failure.
      return false;
    }
  }
}
