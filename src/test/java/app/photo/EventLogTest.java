/*
 * Tests the event log: its level names and values, its level mask, the removal of an old log file
 * when a log is created, and the layout of events with nested causes and message keys. Each test
 * writes into its own temporary folder.
 */
package app.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.ponec.tools.PException;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EventLogTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Reads the whole log with the platform's default charset.
   */
  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
  }

  /**
   * Through the context, level 2 is expected as INFORMATION with the Java version, and level 4 as
   * WARNING with the key ".Msg.ErParamSave" resolved to its text.
   */
  @Test
  public void logsThroughContextFilteredByMask() throws Exception {
    File file = new File(folder.getRoot(), "events.log");
    AppContext context = new AppContext(null, new FileRef(file.getPath()));
    context.log("Album saved", null, (byte) 2);
    context.log(".Msg.ErParamSave", null, (byte) 4);
    String text = read(file);
    assertTrue(text, text.startsWith(">>> LogEvent:"));
    assertTrue(text, text.contains(", Priority:INFORMATION, JAVA:" + JavaInfo.version()));
    assertTrue(text, text.contains("Album saved\n"));
    assertTrue(text, text.contains(", Priority:WARNING"));
    assertTrue(text, text.contains("The album parameters could not be saved."));

    // A log whose mask is the ERROR value 8 drops a level-4 event, so its file is never created.
    File filtered = new File(folder.getRoot(), "filtered.log");
    EventLog errorsOnly = new EventLog(context, EventLog.levelValue("ERROR"), new FileRef(filtered.getPath()));
    errorsOnly.log("Only a warning", null, (byte) 4);
    assertFalse(filtered.exists());
  }

  @Test
  public void levelNamesAndValues() {
    // Each value adds one bit to the previous one: 8, 8+4, 8+4+2 and 8+4+2+1. An unknown name such
    // as VERBOSE gives the ERROR value.
    assertArrayEquals(new String[] { "NOTHING", "ERROR", "WARNING", "INFORMATION", "DEBUG" }, EventLog.levelNames());
    assertEquals(0, EventLog.levelValue("NOTHING"));
    assertEquals(8, EventLog.levelValue("ERROR"));
    assertEquals(12, EventLog.levelValue("WARNING"));
    assertEquals(14, EventLog.levelValue("INFORMATION"));
    assertEquals(15, EventLog.levelValue("DEBUG"));
    assertEquals(8, EventLog.levelValue("VERBOSE"));
  }

  @Test
  public void deletesOnlyALogOlderThanKeepHours() throws Exception {
    // Creating a log is expected to delete its file when it was last modified 13 hours ago, and to
    // keep one modified 11 hours ago.
    File old = folder.newFile("old.log");
    old.setLastModified(System.currentTimeMillis() - 13 * 3600 * 1000L);
    File recent = folder.newFile("recent.log");
    recent.setLastModified(System.currentTimeMillis() - 11 * 3600 * 1000L);
    new EventLog(null, (byte) 15, new FileRef(old.getPath()));
    new EventLog(null, (byte) 15, new FileRef(recent.getPath()));
    assertFalse(old.exists());
    assertTrue(recent.exists());
  }

  @Test
  public void writesNestedExceptionsAndUserMessages() throws Exception {
    // A null description is written as "<UNDESCRIBED>". Causes are chained with "^^^" lines, and a
    // cause with an empty stack trace ends with "* * *" instead of a trace.
    File file = new File(folder.getRoot(), "nested.log");
    EventLog log = new EventLog(null, (byte) 15, new FileRef(file.getPath()));
    PException traceless = new PException("Traceless cause");
    traceless.setStackTrace(new StackTraceElement[0]);
    PException inner = new PException("Inner cause");
    inner.initCause(traceless);
    PException outer = new PException("Outer failure");
    outer.initCause(inner);
    log.log(null, outer);
    log.log(null, new MessageException("Shown to the user"));
    log.log(".Msg.ErParamSave", null);
    String text = read(file);
    assertTrue(text, text.contains("<UNDESCRIBED>\ncz.ponec.tools.PException: Outer failure"));
    String chain = Env.eol + "^^^" + Env.eol;
    assertTrue(text, text.contains(chain + "Inner cause" + Env.eol + "cz.ponec.tools.PException: Inner cause"));
    assertTrue(text, text.contains(chain + "Traceless cause* * *"));
    // With a null context, a message key is written as given. The first test, which logs through a
    // context, finds the key's resolved text instead.
    assertTrue(text, text.contains("\"" + Env.eol + "Shown to the user\n"));
    assertTrue(text, text.contains("\"" + Env.eol + ".Msg.ErParamSave\n"));
  }
}
