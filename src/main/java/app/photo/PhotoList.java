package app.photo;

/**
 * The ordered photos of an album.
 */
public final class PhotoList {
  /** Count of the photos */
  public final int size;
  private final Photo[] photos;

  public PhotoList(Photo[] photos) {
    this.photos = photos;
    // get throws ArrayIndexOutOfBoundsException outside 0..size-1.
    this.size = photos.length;
  }

  public Photo get(int index) {
    return photos[index];
  }
}
