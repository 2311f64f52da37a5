package app.photo;

import cz.ponec.tools.CodePage;

import java.text.SimpleDateFormat;

/**
 * Default values, set up by Util.initialize().
 */
public final class Defaults {
  /** Format of the DATE and DATE2 values */
  public static SimpleDateFormat dateFormat;
  /** Code page of a saved metadata file */
  static CodePage fileCodePage;

  /** Return the code page of a saved metadata file */
  public static CodePage codePage() {
    // This is null until Util.initialize() sets it.
    return fileCodePage;
  }
}
