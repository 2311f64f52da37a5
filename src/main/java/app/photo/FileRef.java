package app.photo;

import java.io.File;

/**
 * Reference to a file by its path.
 */
public final class FileRef {
  public final File file;

  public FileRef(String path) {
    // The path is not checked; the file may not exist yet.
    this.file = new File(path);
  }
}
