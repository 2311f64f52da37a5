package cz.ponec.tools.gui;

import javax.swing.JFrame;

/**
 * The basic main window of a product, it knows the product name and version.
 */
public class PBasicFrame extends JFrame {
  private final String productName;
  private final String version;

  public PBasicFrame(String productName, String version) {
    // The product name becomes the window title. A JFrame cannot be created when headless.
    super(productName);
    this.productName = productName;
    this.version = version;
  }

  public String getProductName() {
    return productName;
  }

  public String getVersion() {
    return version;
  }
}
