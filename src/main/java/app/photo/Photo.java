package app.photo;

import java.io.File;
import java.util.Date;

/**
 * One photo file, ordered by its name.
 */
public final class Photo implements Orderable {
  private final File file;
  public final Text author = new Text();
  public final Text description = new Text();
  public final Text note = new Text();
  /** Date given by the user, or null */
  public Date    userDate;
  /** Time of the last rotation */
  public Date    rotationTime;
  /** Excluded from the album */
  public boolean excluded;
  /** Angle of the rotation in degrees */
  private char   rotation;

  public Photo(File file) {
    this.file = file;
  }

  public File getFile() {
    return file;
  }

  public String getName() {
    return file.getName();
  }

  public void setAuthor(String author) {
    this.author.text = author;
  }

  public void setDescription(String description) {
    this.description.text = description;
  }

  public void setNote(String note) {
    this.note.text = note;
  }

  /** Return the user's date, else the last-modified time of the file */
  public Date getDate() {
    // lastModified is 0 for a missing file, which gives the start of the epoch.
    return userDate != null ? userDate : new Date(file.lastModified());
  }

  /** Test if the photo has no user's date */
  public boolean hasDefaultDate() {
    return userDate == null;
  }

  /**
   * @param angle is the angle in degrees
   * @param when is the time of the rotation
   */
  public void setRotation(char angle, Date when) {
    this.rotation = angle;
    this.rotationTime = when;
  }

  public char getRotation() {
    return rotation;
  }

  public boolean isRotated() {
    // Any nonzero angle counts as rotated, even 360.
    return rotation != 0;
  }

  @Override
  public int compareTo(Object photo) {
    // Comparing with anything other than a Photo throws ClassCastException. The order is by UTF-16
    // values, so a space sorts before '.'.
    return getName().compareTo(((Photo) photo).getName());
  }
}
