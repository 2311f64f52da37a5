package app.photo;

/**
 * A text of an album or a photo, edited by the user.
 */
public final class Text {
  /**
   * The text starts empty, not null, so callers print and compare it without null checks.
   */
  public String text = "";
}
