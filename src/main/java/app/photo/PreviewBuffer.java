package app.photo;

import cz.ponec.tools.PExceptionRuntime;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Buffer for actual shown value
 */

public final class PreviewBuffer {
  /**
   * Preview Buffer is helper class supporting change of pictures in the viewer
   */
  /** Actual picture file for the buffer */
  public  Photo   current;
  /** Flag of a large buffer request */
  public    boolean largeBuffer;

  /** Object visualization of the file */
  public  Image  image;
  /** Actual loading state of the file */
  public  LoadState     state = new LoadState();
  /** Requested file may differ from actual visualized file image */
  public  Photo   requested = null;
  /** Create a new preview Buffer */

  public PreviewBuffer() { clear(); }
  //-------------------------------------------------------------------------------------------
  /**
   * Change the image
   * @param image is new image
   * @throws PExceptionRuntime is the request is missing
   */
  public final void setImage(Image image) {
    // request() must come first. Without it the image cannot be tied to a photo.
    if (requested!=null)
    store(requested, image);
    else
    throw new PExceptionRuntime("A requestedFile is not defined!\n Large Buffer Request:"+largeBuffer+"\n Old file: "+current);
  }
  //-------------------------------------------------------------------------------------------
  /**
   * Save a file into buffer
   * @param file is required for visualizing
   * @param image is image data
   */
  private synchronized void store (Photo file, Image image) {
    // The requested photo becomes current and the request is cleared. loaded resets to false, so
    // isReady stays false until the state is updated.
    this.image         = image; //<.> Loading-Complete;
    this.current    = file;
    requested      = null; //<- Request-Has-Organized;
    state.loaded  = false;
  }
  //-------------------------------------------------------------------------------------------
  /** Clear the image contend and the loading state */

  public final synchronized void clear() {
    // requested is left unchanged, so a pending request survives a clear.
    current         = null;
    image           = null;
    state.loaded  = false;
  }
  //-------------------------------------------------------------------------------------------
  /**
   * Save a requested file as the edited file related to the image
   */
  public final void commit() {
    // No image changes here. A null request makes current null.
    current = requested;
  }
  //-------------------------------------------------------------------------------------------
  /** This method create BufferedImage instance */
  public final synchronized BufferedImage toBufferedImage() {
    BufferedImage result;
    // A non-buffered image is drawn once into a new BufferedImage, which replaces it, so later
    // calls return the same instance. image must be non-null. AWT reports -1 sizes for an image
    // still loading.
    if (image instanceof BufferedImage) result = (BufferedImage) image; else {
      Graphics g2;
      result      = Util.createImage(image.getWidth(null),image.getHeight(null));
      g2          = result.createGraphics();
      g2.drawImage( image, 0, 0, null);
      g2.dispose();
      image     = result;
    }
    return result;
  }
  //------------------------------------------------------------------------
  /**
   * Request for a new file for buffer
   * @param file
   * @param largeBuffer is true for large buffer
   */

  public final void request(Photo file, boolean largeBuffer) {
    this.requested   = file;
    this.largeBuffer = largeBuffer;
  }

  //------------------------------------------------------------------------
  /**
   * Test if the current instance is ready
   * @return true for ready
   */
  public final boolean isReady() {
    // Needs both a current photo and a loaded state.
    return current != null && state.loaded;
  }
  //--------------------------------------------------------------------------
  /** ToString method */
  @Override
  public final String toString() {
    return "file: "+(current==null?"empty":current.getName())+"\t"+
         " requestedFile: "+(requested==null?"empty":requested.getName());
  }
  //-------------------------------------------------------------------------
  /**
   * Rotate a image in the buffer
   * @param value is angle in degrees
   */
  public final void rotate(char value) {
    // The rotated image replaces the buffered one.
    image = ImageRotator.rotate(value, image);
  }
  //-------------------------------------------------------------------------
  /**
   * Refresh the request data
   */
  public final void refresh() {
    state.update( this.current , false );
  }
}
