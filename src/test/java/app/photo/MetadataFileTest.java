/*
 * Tests reading and saving album metadata. It covers an ini file of album lines "#KEY=value" and
 * photo lines "name#KEY=value", and a descript.ion file of names and descriptions. It also covers
 * a save that reads back the same, bad values that are logged as warnings, and a failed save that
 * shows a message. Each test reads the album first and then each photo, as the example program
 * does.
 */
package app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetadataFileTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private File logFile;
  private AppContext context;

  /**
   * Each test gets a context with no frame, so shown messages go to standard error, and a log file
   * the test can read back.
   */
  @Before
  public void createContext() {
    logFile = new File(folder.getRoot(), "events.log");
    context = new AppContext(null, new FileRef(logFile.getPath()));
  }

  /**
   * Creates the folder "album" with empty photo files. When metadataName is not null, it adds a
   * metadata file encoded in the given charset. Because newFolder throws on a second call with the
   * same name, each test builds one album.
   */
  private File album(String metadataName, String metadata, String charset, String... photos) throws Exception {
    File dir = folder.newFolder("album");
    for (String photo : photos) new File(dir, photo).createNewFile();
    if (metadataName != null) {
      Files.write(new File(dir, metadataName).toPath(), metadata.getBytes(charset));
    }
    return dir;
  }

  private static String read(File file) throws Exception {
    return new String(Files.readAllBytes(file.toPath()), "UTF-8");
  }

  @Test
  public void readsIniFileIntoAlbumAndPhotos() throws Exception {
    // The file is written in ISO-8859-1 and declares that code page, and the accented title is
    // expected to read back intact. notes.txt has no image type, so only a.jpg and b.jpg form the
    // album, sorted by name even though b.jpg was created first.
    File dir = album(".ppsee.ini", "#PPSee initial file release=1.29\n#CODE_PAGE=ISO-8859-1\n"
        + "#AUTHOR=Album Author\n#TITLE=Caf\u00e9 album\n#PROLOGUE=Once upon\n#DATE=2020-05-17\n#DATEN=false\n"
        + "a.jpg#DESCR=Description of a\na.jpg#NOTE=A note\na.jpg#AUTHOR2=Photo Author\na.jpg#DATE2=2019-01-02\n"
        + "b.jpg#ROTATION=270:100317205805", "ISO-8859-1", "b.jpg", "a.jpg", "notes.txt");
    Album album = new Album(dir);
    MetadataFile metadata = new MetadataFile(album, context);
    metadata.read(album);
    assertEquals("Album Author", album.author.text);
    assertEquals("Caf\u00e9 album", album.title.text);
    assertEquals("Once upon", album.prologue.text);
    assertEquals(Defaults.dateFormat.parse("2020-05-17"), album.getDate());
    assertFalse(album.datePrefix);
    assertEquals(2, album.getPhotos().size);
    Photo a = album.getPhotos().get(0);
    Photo b = album.getPhotos().get(1);
    metadata.read(a);
    metadata.read(b);
    assertEquals("a.jpg", a.getName());
    assertEquals("Description of a", a.description.text);
    assertEquals("A note", a.note.text);
    assertEquals("Photo Author", a.author.text);
    assertEquals(Defaults.dateFormat.parse("2019-01-02"), a.getDate());
    assertFalse(a.isRotated());
    // ROTATION holds the angle and, after the colon, the rotation time in TIMESTAMP_FORMAT.
    assertEquals(270, b.getRotation());
    assertEquals(MetadataFile.TIMESTAMP_FORMAT.parse("100317205805"), b.rotationTime);
    // b.jpg has no DESCR line, so its description keeps the empty default.
    assertEquals("", b.description.text);
  }

  @Test
  public void readsDescriptIonWithPlainAndQuotedNames() throws Exception {
    // The names sort as "a.jpg", "b c.jpg", "b.jpg", "d.jpg", since a space sorts before a dot. So
    // index 1 is the quoted name, and index 2 is b.jpg, whose line carries no description.
    File dir = album("descript.ion", "a.jpg Description of a\nb.jpg\n\"b c.jpg\" Quoted name\n\nd.jpg",
        "UTF-8", "a.jpg", "b c.jpg", "b.jpg", "d.jpg");
    Album album = new Album(dir);
    MetadataFile metadata = new MetadataFile(album, context);
    metadata.read(album);
    for (int p = 0; p < album.getPhotos().size; p++) metadata.read(album.getPhotos().get(p));
    assertEquals("Description of a", album.getPhotos().get(0).description.text);
    assertEquals("Quoted name", album.getPhotos().get(1).description.text);
    assertEquals("", album.getPhotos().get(2).description.text);
  }

  @Test
  public void savedAlbumReadsBackTheSame() throws Exception {
    // No metadata file exists yet; the photo names sort as "a=b.jpg", "c.jpg", "d.jpg".
    File dir = album(null, null, null, "a=b.jpg", "c.jpg", "d.jpg");
    Album album = new Album(dir);
    album.setTitle("Title");
    album.setPrologue("Line one\nLine two \\n");
    album.setDate(Defaults.dateFormat.parse("2021-03-04"));
    album.datePrefix = true;
    Photo a = album.getPhotos().get(0);
    a.setDescription("P\u0159\u00edli\u0161 \u017elu\u0165ou\u010dk\u00fd = #");
    a.userDate = Defaults.dateFormat.parse("2020-01-02");
    a.setRotation((char) 90, MetadataFile.TIMESTAMP_FORMAT.parse("210304101112"));
    album.getPhotos().get(1).setAuthor("Author of c");
    album.getPhotos().get(2).setNote("Excluded note");
    album.getPhotos().get(2).excluded = true;
    // The save is expected to write the ini file in UTF-8, the code page it declares.
    new MetadataFile(album, context).save(false);

    String text = read(new File(dir, ".ppsee.ini"));
    assertTrue(text, text.startsWith("#PPSee initial file release=1.29\n#CODE_PAGE=UTF-8\n"));
    // The line feed is escaped as \n and the literal backslash is doubled, so the text's own
    // backslash-n is not read back as a line feed.
    assertTrue(text, text.contains("\n#PROLOGUE=Line one\\nLine two \\\\n\n"));
    assertTrue(text, text.contains("\na\\u003db.jpg#DESCR=P\u0159\u00edli\u0161"));
    // The excluded photo is not written at all, which is why its note reads back empty.
    assertFalse(text, text.contains("d.jpg"));

    Album copy = new Album(dir);
    MetadataFile metadata = new MetadataFile(copy, context);
    metadata.read(copy);
    assertEquals("Title", copy.title.text);
    assertEquals(album.prologue.text, copy.prologue.text);
    assertEquals(album.getDate(), copy.getDate());
    assertTrue(copy.datePrefix);
    Photo a2 = copy.getPhotos().get(0);
    Photo c2 = copy.getPhotos().get(1);
    Photo d2 = copy.getPhotos().get(2);
    metadata.read(a2);
    metadata.read(c2);
    metadata.read(d2);
    assertEquals(a.description.text, a2.description.text);
    assertEquals(a.userDate, a2.userDate);
    assertEquals(90, a2.getRotation());
    assertEquals(a.rotationTime, a2.rotationTime);
    assertEquals("Author of c", c2.author.text);
    assertEquals("", d2.note.text);
  }

  @Test
  public void badValuesAreLoggedAsWarningsAndReadingGoesOn() throws Exception {
    // The bad DATE, DATE2 and ROTATION values are each expected as a WARNING in the log, and the
    // lines after them are still read.
    File dir = album(".ppsee.ini", "#DATE=yesterday\n#TITLE=Still read\n"
        + "a.jpg#DATE2=soon\na.jpg#ROTATION=sideways\na.jpg#DESCR=Still described\n", "UTF-8", "a.jpg");
    Album album = new Album(dir);
    MetadataFile metadata = new MetadataFile(album, context);
    Photo photo = album.getPhotos().get(0);
    metadata.read(album);
    metadata.read(photo);
    assertEquals("Still read", album.title.text);
    assertNull(album.getDate());
    assertEquals("Still described", photo.description.text);
    assertTrue(photo.hasDefaultDate());
    assertFalse(photo.isRotated());
    String log = read(logFile);
    assertTrue(log, log.contains("Priority:WARNING"));
    assertTrue(log, log.contains("Parameter >DATE< have got a bad format yesterday"));
    assertTrue(log, log.contains("Date parameter >DATE2< have got a bad format soon"));
    assertTrue(log, log.contains("Parameter >ROTATION< have got a bad format sideways"));
  }

  @Test
  public void failedSaveShowsTheMessage() throws Exception {
    File dir = album(null, null, null, "a.jpg");
    // A directory in place of the ini file makes writing it fail.
    new File(dir, ".ppsee.ini").mkdir();
    Album album = new Album(dir);
    album.setTitle("Title");
    // Without a frame the message is printed to standard error. So the test captures that stream,
    // and restores it in finally even if save throws.
    PrintStream err = System.err;
    ByteArrayOutputStream shown = new ByteArrayOutputStream();
    System.setErr(new PrintStream(shown, true));
    try {
      new MetadataFile(album, context).save(false);
    } finally {
      System.setErr(err);
    }
    assertTrue(shown.toString(), shown.toString().contains("The album parameters could not be saved."));
  }
}
