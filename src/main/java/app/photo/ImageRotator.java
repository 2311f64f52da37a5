package app.photo;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Rotation of an image.
 */
public final class ImageRotator {

  /**
   * Return the image turned clockwise by a quarter turn at a time
   * @param angle is the angle in degrees (90, 180, 270); 0 gives the image back
   */
  public static Image rotate(char angle, Image image) {
    // The angle is reduced to whole quarter turns: 450 gives 1, and 135 rounds down to 1.
    int quadrants = angle % 360 / 90;
    if (quadrants == 0) return image;
    // The image must be fully loaded, because an unloaded Image reports a width of -1.
    int width = image.getWidth(null);
    int height = image.getHeight(null);
    // Odd quarter turns swap the sides, so 4x2 becomes 2x4.
    boolean swap = quadrants % 2 == 1;
    BufferedImage result = Util.createImage(swap ? height : width, swap ? width : height);
    Graphics2D g2 = result.createGraphics();
    // The graphics turn around the result's center and then shift back by half the source, so the
    // source stays centered. With y pointing down, a positive angle turns clockwise.
    g2.translate(result.getWidth() / 2.0, result.getHeight() / 2.0);
    g2.rotate(quadrants * Math.PI / 2);
    g2.translate(-width / 2.0, -height / 2.0);
    g2.drawImage(image, 0, 0, null);
    g2.dispose();
    return result;
  }
}
