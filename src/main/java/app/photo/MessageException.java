package app.photo;

/**
 * An exception whose message is meant for the user.
 */
public class MessageException extends Exception {

  /**
   * EventLogTest expects this message on its own line in the log.
   */
  public MessageException(String message) {
    super(message);
  }
}
