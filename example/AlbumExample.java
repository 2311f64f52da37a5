/*
 * Runs the photo library from the command line. It builds an album from a folder's image files,
 * reads the album's metadata and then each photo's, and prints them. It loads the first photo into
 * a preview buffer and saves the metadata when a title is given. The context has no frame, so
 * messages it shows go to standard error.
 */
import app.photo.Album;
import app.photo.AppContext;
import app.photo.EventLog;
import app.photo.MetadataFile;
import app.photo.Photo;
import app.photo.PreviewBuffer;

import java.io.File;
import javax.imageio.ImageIO;

/**
 * A caller of the library: reads an album folder's metadata, shows its first photo in a preview
 * buffer and, with a title given, saves the album.
 * Usage: java -cp target/classes:target/example AlbumExample FOLDER [TITLE]
 */
public class AlbumExample {

  public static void main(String[] args) throws Exception {
    // args[0] must name the album folder; with no argument this access throws.
    File folder = new File(args[0]);
    AppContext context = new AppContext(null, new EventLog().logFile);
    Album album = new Album(folder);
    MetadataFile metadata = new MetadataFile(album, context);
    metadata.read(album);
    System.out.println("Album: " + album.title.text + ", author: " + album.author.text
        + ", prologue: " + album.prologue.text + ", date: " + album.getDate());
    for (int p = 0; p < album.getPhotos().size; p++) {
      Photo photo = album.getPhotos().get(p);
      metadata.read(photo);
      // The rotation is a char of degrees, so it is cast to int to print the number rather than a
      // character.
      System.out.println("Photo: " + photo.getName() + ", description: " + photo.description.text
          + ", note: " + photo.note.text + ", author: " + photo.author.text
          + ", date: " + photo.getDate() + ", rotation: " + (int) photo.getRotation());
    }
    if (album.getPhotos().size > 0) {
      Photo photo = album.getPhotos().get(0);
      PreviewBuffer buffer = new PreviewBuffer();
      // The buffer accepts an image only after request names its photo; the buffer test shows that
      // setImage before a request throws.
      buffer.request(photo, false);
      buffer.setImage(ImageIO.read(photo.getFile()));
      buffer.refresh();
      buffer.rotate(photo.getRotation());
      System.out.println("Preview of " + photo.getName() + ": " + buffer.image.getWidth(null) + "x"
          + buffer.image.getHeight(null) + ", ready: " + buffer.isReady());
    }
    if (args.length > 1) {
      album.setTitle(args[1]);
      metadata.save(false);
      // The event log test expects level 2 to be written as an INFORMATION event.
      context.log("The album " + folder + " was saved.", null, (byte) 2);
    }
  }
}
