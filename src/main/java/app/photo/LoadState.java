package app.photo;

/**
 * Loading state of the photo in a buffer.
 */
public final class LoadState {
  /** The image of the photo is loaded */
  public boolean loaded;

  /**
   * @param photo is the photo of the buffer, or null
   * @param loading is true while the photo is still loading
   */
  public void update(Photo photo, boolean loading) {
    // A null photo always clears loaded.
    loaded = photo != null && !loading;
  }
}
