/*
 * Tests the preview buffer, with AWT set to headless before any image is made. An image is
 * accepted only after a request and becomes ready on refresh. The buffer converts an image to a
 * BufferedImage once, and turns it clockwise by quarter turns.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cz.ponec.tools.PExceptionRuntime;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import org.junit.Test;

public class PreviewBufferTest {
  static { System.setProperty("java.awt.headless", "true"); }
  private final Photo photo = new Photo(new File("a.jpg"));

  @Test
  public void requestedImageIsReadyAfterRefresh() {
    PreviewBuffer buffer = new PreviewBuffer();
    BufferedImage image = Util.createImage(4, 3);
    // The image becomes ready only on refresh. After clear, a refresh leaves the buffer not ready.
    buffer.request(photo, true);
    buffer.setImage(image);
    assertFalse(buffer.isReady());
    buffer.refresh();
    assertTrue(buffer.isReady());
    assertSame(photo, buffer.current);
    assertSame(image, buffer.toBufferedImage());
    buffer.clear();
    assertFalse(buffer.isReady());
    buffer.refresh();
    assertFalse(buffer.isReady());
  }

  @Test(expected = PExceptionRuntime.class)
  public void setImageWithoutRequestIsRefused() {
    new PreviewBuffer().setImage(Util.createImage(1, 1));
  }

  @Test
  public void convertsAnyImageToBufferedImageOnce() {
    PreviewBuffer buffer = new PreviewBuffer();
    BufferedImage source = Util.createImage(2, 2);
    source.setRGB(1, 0, 0xff0000);
    buffer.request(photo, false);
    // Scaling the 2x2 image to 4x4 by replication copies pixel (1,0) to x 2..3 and y 0..1, so
    // (3,0) is red in the result. The second call returns the same converted image.
    buffer.setImage(source.getScaledInstance(4, 4, Image.SCALE_REPLICATE));
    BufferedImage result = buffer.toBufferedImage();
    assertEquals(4, result.getWidth());
    assertEquals(0xff0000, result.getRGB(3, 0) & 0xffffff);
    assertSame(result, buffer.toBufferedImage());
  }

  @Test
  public void quarterTurnIsClockwise() {
    PreviewBuffer buffer = new PreviewBuffer();
    BufferedImage source = Util.createImage(4, 2);
    source.setRGB(3, 0, 0x00ff00);
    buffer.request(photo, false);
    buffer.setImage(source);
    // A clockwise quarter turn of the 4x2 image moves (x, y) to (1 - y, x). So the marked pixel
    // (3,0) lands at (1,3) in the 2x4 result.
    buffer.rotate((char) 90);
    BufferedImage result = buffer.toBufferedImage();
    assertEquals(2, result.getWidth());
    assertEquals(4, result.getHeight());
    assertEquals(0x00ff00, result.getRGB(1, 3) & 0xffffff);
  }
}
