/*
 * Reads the running Java's version, vendor and home directory from standard system properties on
 * each call.
 */
package app.photo;

/**
 * Information about the running Java.
 */
public final class JavaInfo {

  public static String version() {
    return System.getProperty("java.version");
  }

  public static String vendor() {
    return System.getProperty("java.vendor");
  }

  public static String home() {
    return System.getProperty("java.home");
  }
}
