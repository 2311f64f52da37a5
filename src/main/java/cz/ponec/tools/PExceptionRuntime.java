package cz.ponec.tools;

/**
 * An unchecked exception of the toolkit.
 */
public class PExceptionRuntime extends RuntimeException {

  /**
   * PreviewBuffer throws this for setImage without a request, as its test checks.
   */
  public PExceptionRuntime(String message) {
    super(message);
  }
}
