package app.photo;

import java.awt.Frame;

/**
 * Companion of the program: its main window, texts and event log.
 */
public final class AppContext {
  /** Main window, null without a GUI */
  public Frame    frame;
  /** Texts of the program */
  public Messages messages = new Messages();
  /** Own event log, its events carry this context */
  private final EventLog eventLog;

  /**
   * @param frame is the main window or null
   * @param logFile is the log file
   */
  public AppContext(Frame frame, FileRef logFile) {
    this.frame = frame;
    // Mask 15 equals the DEBUG value, so events of every level are written.
    this.eventLog = new EventLog(this, (byte) 15, logFile);
  }

  /** Log an ERROR event */
  public void log(String desc, Throwable e) {
    eventLog.log(desc, e);
  }

  /** Log an event of the level */
  public void log(String desc, Throwable e, byte level) {
    eventLog.log(desc, e, level);
  }
}
