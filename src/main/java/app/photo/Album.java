package app.photo;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The album of the photos in one folder.
 */
public final class Album {
  /** Image file types that javax.imageio reads */
  private static final String[] IMAGE_TYPES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };
  /** Folder of the album */
  public final File folder;
  /** Show the date before the album name */
  public boolean datePrefix;
  public final Text author = new Text();
  public final Text title = new Text();
  public final Text prologue = new Text();
  private Date date;
  private final PhotoList photos;

  /** Create an album of the image files in the folder, sorted */
  public Album(File folder) {
    this.folder = folder;
    // listFiles returns null for a missing or unreadable folder, which gives an empty album.
    File[] files = folder.listFiles((dir, name) -> isImage(name));
    Photo[] result = new Photo[files == null ? 0 : files.length];
    for (int p = 0; p < result.length; p++) {
      result[p] = new Photo(files[p]);
    }
    // Photos sort by file name in case-sensitive order, so "B.jpg" comes before "a.jpg".
    Arrays.sort(result);
    this.photos = new PhotoList(result);
  }

  /**
   * Only the file name's ending counts, so "notes.txt" is skipped.
   */
  private static boolean isImage(String name) {
    // With the English locale, lower-casing gives the same result whatever the user's locale is.
    String lowerName = name.toLowerCase(Locale.ENGLISH);
    for (String type : IMAGE_TYPES) {
      if (lowerName.endsWith(type)) return true;
    }
    return false;
  }

  public void setAuthor(String author) {
    this.author.text = author;
  }

  public void setTitle(String title) {
    this.title.text = title;
  }

  public void setPrologue(String prologue) {
    this.prologue.text = prologue;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  public Date getDate() {
    return date;
  }

  public boolean hasDate() {
    return date != null;
  }

  public PhotoList getPhotos() {
    return photos;
  }
}
