package cz.ponec.tools;

/**
 * A checked exception of the toolkit. Its cause, when it is a PException too, is the nested one.
 */
public class PException extends Exception {

  public PException(String message) {
    super(message);
  }

  /** Return the wrapped PException or null */
  public PException getNested() {
    // A cause that is not a PException gives null.
    return getCause() instanceof PException ? (PException) getCause() : null;
  }

  /** Test if the exception carries a stack trace to write */
  public boolean hasTrace() {
    // An exception given an empty stack trace answers false here.
    return getStackTrace().length > 0;
  }
}
