package app.photo;

import java.io.File;

/**
 * Environment of the program.
 */
public final class Env {
  /** Home directory of the user */
  public static final String homeDir = System.getProperty("user.home");
  /** File separator */
  public static final String separator = File.separator;
  /** Line separator */
  public static final String eol = System.getProperty("line.separator");
}
