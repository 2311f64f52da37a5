package app.photo;

import cz.ponec.tools.CodePage;
import cz.ponec.tools.PException;
import cz.ponec.tools.PStr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Helper class to read a parameters of pictures into a photo album.
 * Main intention of this class is implement very widely used metadata descript.ion and store extended metadata to a new one.
 *
 *  <b>Example of .ppsee.ini:</b>
 * <br>
 * <pre>
 * #PPSee initial file release=1.29
 * #CODE_PAGE=UTF-8
 * #AUTHOR=Album Author
 * #TITLE=Album title
 * photo_0764.jpg#DESCR=Description of the photo
 * photo_0764.jpg#NOTE=A note
 * photo_0764.jpg#AUTHOR2=Photo Author
 * photo_0764.jpg#ROTATION=270:100317205805
 *
 *
 * <br>
 * <b>Example of descript.ion</b>
 * <br>
 * photo_0764.jpg Description of the photo
 * <br>
 * <b>Example of descript.ion with a space character in a file name</b>
 * <br>
 * "photo 0964.jpg" Description of the photo
 * </pre>
 */
public final class MetadataFile
{
  /** Date format for a Rotation action (yyMMddHHmmss) */										
  public static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyMMddHHmmss", Locale.ENGLISH);
  /** PPSee metadata */
  public static final String[] KEYS = { "TITLE", "PROLOGUE", "AUTHOR", "DATE", "DATEN", "CODE_PAGE", "DESCR", "AUTHOR2", "DATE2", "NOTE", "ROTATION" };
  /** Folder with metadata files */
  public    File            folder;
  /** Name of the found metadata file */
  public String             fileName;
  /** Content of the metadata file */
  public    PStr            content = null;
  /** Encoder of metadata */
  public    Encoder         encoder;
  /**
   * Each entry is {fileName, key, value}. Album entries use "" as fileName. The key is always the
   * KEYS element itself, because keys are compared with ==.
   */
  private   ArrayList       entries = new ArrayList(256);
  /** File names valid for this software version */
  public static final String[] FILE_NAMES = {".ppsee.ini", "descript.ion"};

	static { Util.initialize(); }

  /** Companion with a message list */
  public    AppContext         log;
  /** The album of the pictures */
  public    Album       album;
  /** Flag for force saving */
  public    boolean forceSave;

  /**
   * Fills entries from the first metadata file found. forceSave is reset first so that only a
   * .ppsee.ini sets it.
   */
  private void load() {
    forceSave = false;
    File file = findFile(folder);
    if (file == null) return;
    //-----------------------------------------------------------Read-The-File
    content = new PStr(file);
    // A negative status means the read failed. Clearing fileName stops both parse branches.
    if (content.status < 0) {
      fileName = null;
    } else
    //-----------------------------------------------------------Analyse-A-File
    if (fileName == FILE_NAMES[1]) {
      String   exFileName = null;
      String[] metaInfo   = null;
      int      bound      = content.length;
      //------------------------------------------------Parse-Name-And-Code
      for (int p=0; p >= 0 && p < bound;) { //---------------------*.ion
        if (content.data[p] == '"') {
          p++;
          int k = content.indexOf("\"", p);
          if (p < k) {
            exFileName = content.getString(p, k);
            // Skips the closing quote and the space after it, e.g. "a b.jpg" text gives the name a
            // b.jpg.
            p = k + 2; //------------------Move after \" (quotation) and space
          }
        } else {
          int k  = content.indexOf(" ", p);
          int e  = content.indexOf("\n", p);
          if (e < 0) e = content.length;
          // A line without a space holds only a name, which ends at the end of the line.
          if (k < 0 || k > e) k = e;
          exFileName = k > p ? content.getString(p, k) : null;
          p = k < e ? k + 1 : k; //-----Move after space delimiter, or stay at eol
        }
        //--------------------------------------------------------
        int k = content.indexOf("\n", p);
        //.-> last line without carriage control c.
        String code = content.substring(p, (k < 0) ? content.length : k);
        // With no newline left, p becomes -1 and ends the loop after the last line.
        p = (k < 0) ? k : k + 1; //.-> move after eol

        if (exFileName != null) {
          //-----------------------------Store-To-The-Meta-Information-File
          metaInfo = new String[] { exFileName, KEYS[6], code };
          entries.add(metaInfo);
        }
      }
    } else //-------------------------------------------------------.ppsee.ini
    if (fileName == FILE_NAMES[0]) {
      // Makes save() rewrite the file even when no entry has a value.
      forceSave = true; //.-> save file create outside PPSee program;
      String fileName;
      String paramKey;
      String encoded;
      int p = 0;
      int k;
      for (int h = 0; p >= 0;) { //---------------------------------PPSee.*.ini
        fileName = null;
        paramKey = null;
        String param    = "";
        // .-> fileName#KEY=value
        if ((p = content.indexOf("=", h)) >= h && (k = content.lastIndexOf("#", p)) >= h) {
          encoded = content.substring(h, k);
          fileName = encoder.decode(encoded);
          // keyOf returns the shared KEYS instance, or null for unknown keys such as the release
          // header. Null-key lines are never stored.
          paramKey = keyOf(content.substring(++k, p));
          h = p + 1; //------------------------Move after the '=' character
        }
        if (p >= 0) {
          p = content.indexOf("\n", h);
          encoded = content.substring(h, p < 0 ? content.length : p);
          param = encoder.decode(encoded);
          // h becomes -1 on a last line without a newline, which ends the loop.
          h = p < 0 ? p : p + 1;
        }
        // The new code page decodes every later line, and CODE_PAGE is never stored as an entry.
        if (paramKey == KEYS[5]) { //.-> CODE_PAGE
          try {
            content.codePage = new CodePage(param);
            encoder.setCodePage(content.codePage);
          } catch (Throwable ex2) { log.log(null, ex2);	}
        } else
        if (paramKey != null && param.length() > 0) {
          String[] metaInfo = new String[] { fileName, paramKey, param };
          entries.add(metaInfo);
        }
      }
    }
  }
  //--------------------------------------------------------------------------
  /** Return the matching item of KEYS or null */  
                          
  private static String keyOf(String key) {
    String result = null;
    for (int p = KEYS.length-1; p >= 0; p--) {
      // Returns the array element rather than the argument, so callers can compare keys by
      // identity.
      if (KEYS[p].equals(key)) {
        result = KEYS[p];
        break;
      }
    }
    return result;
  }
	//--------------------------------------------------------------------------
	/** Find a metadata file */
	
  private File findFile(File dir) {
    File result = null;
    if (dir != null) {
      for (int p=0; p<FILE_NAMES.length; p++) {
        // Tried in FILE_NAMES order, so .ppsee.ini wins over descript.ion.
        if ( (result=new File(dir,FILE_NAMES[p])).exists() ) {
          fileName = FILE_NAMES[ p ];
          break;
        }
      }
    }
    // Without a match, result still holds the last file tried.
    if (fileName == null) result = null;
    return result;
  }
	//--------------------------------------------------------------------------
	/**
	 * Find an entry in the metadata file
	 * @param file is required photo file
	 * @param key is one of the KEYS values
	 * @return an entry
	 */
	private String[] findEntry(File file, String key)
	{
		String[] result = null;
		// A null file matches the album entries stored under "".
		String fileName = file == null ? "" : file.getName();
		int      pos       = entries.size() - 1;
		String[] value;
		// Searches from the end, so the latest matching entry is found first.
		while (pos >= 0) {
			value = (String[]) entries.get(pos--);
			if (value[1] == key && value[0].equals(fileName)) {
				result = value;
				break;
			}
		}
		return result;
	}
  /**
   * Constructor of helper class reading a metadata for an album
   * @param album an album
   * @param log a message log
   */
  public MetadataFile(Album album, AppContext log)
  {
    this.album = album;
    this.log = log;
    // album must not be null. The folder is fixed here, and load() runs immediately with the
    // default code page.
    this.folder = this.album.folder;
    this.encoder = new Encoder(defaultCodePage(), false);
    load();
  }
	//--------------------------------------------------------------------------
  /**
   * Read a requested metafile information for a picture
   * @param photoFile is a file
   */
  public final void read(Object photoFile) {
    String[]  value;
    //------------------------------------------------------------Connect-Logic
    Photo     photo   = photoFile instanceof Photo ? (Photo) photoFile : null;
    Album     album   = photoFile instanceof Album ? (Album) photoFile : null;
    if (photo == null && album == null) return;
    // An album matches only the entries stored under "".
    String    fileName= photo != null ? photo.getFile().getName() : "";
    String    key;
    //-----------------------------------------------FOR-EACH-ALL-PARAMETERS
    for (int index=entries.size()-1; index >= 0; index--) {
      if ((value=(String[])entries.get(index))[0].equals(fileName))
      if ( (key = value[1]) == KEYS[7]) {
        photo.setAuthor(value[2]); //.-> AUTHOR2
      } else
      if ( key == KEYS[8] ) { //.-> DATE2
        try {
          photo.userDate = Defaults.dateFormat.parse(value[2]);
        } catch (Throwable ex) {
          log.log("Date parameter >DATE2< have got a bad format " + value[2] + " .", ex, (byte) 4);
          photo.userDate = null;
        }
      } else
      if ( key == KEYS[6] ) { //.-> DESCR
        photo.setDescription(value[2]);
      } else
      if ( key == KEYS[9] ) { //.-> NOTE
        photo.setNote(value[2]);
      } else
      if ( key == KEYS[10] ) { //.-> ROTATION
        try { //  ROTATION=180:050829211247
          // The angle is reduced modulo 360, e.g. 450 becomes 90.
          StringTokenizer stringTokenizer = new StringTokenizer(value[2], ":");
          photo.setRotation(
              (char) (Integer.parseInt(stringTokenizer.nextToken()) % 360),
              TIMESTAMP_FORMAT.parse(stringTokenizer.nextToken()));
        } catch (Throwable ex) {
          log.log("Parameter >ROTATION< have got a bad format " + value[2] + " .", ex, (byte) 4);
        }
      } else
      if ( key == KEYS[2] ) { //.-> AUTHOR
        album.setAuthor(value[2]);
      } else
      if ( key == KEYS[3] ) { //.-> DATE
        try {
          album.setDate(Defaults.dateFormat.parse(value[2]));
        } catch (Throwable ex) {
          log.log("Parameter >DATE< have got a bad format " + value[2] + " .", ex, (byte) 4);
          album.setDate(null);
        }
      } else
      if ( key == KEYS[4] ) { //.-> DATEN
        // Any value starting with "f" turns the prefix off. collect writes "true" or "false", so
        // the value round-trips.
        album.datePrefix =  ! value[2].startsWith("f");
      } else
      if ( key == KEYS[0] ) { //.-> TITLE
        album.setTitle(value[2]);
      } else
      if ( key == KEYS[1] ) { //.-> PROLOGUE
        album.setPrologue(value[2]);
      } else {
         // Unsupported keys are only logged, and the remaining entries are still applied.
         try { throw new PException("Parameter: >"+key+"< is not supported!"); }
         catch (Throwable ex) { log.log(null, ex); }
      }
    }
  }
	//--------------------------------------------------------------------------
	/**
	 * Create default code page for <b>.ppsee.ini</b> meta file.
	 * @return the default code page
	 */
	private static CodePage defaultCodePage()
	{
		return Defaults.codePage();
	}
	//--------------------------------------------------------------------------
	/**
   * Collect all values from a current configuration
	 */
	private void collect(Object photoFile)
	{
		Photo   photo = photoFile instanceof Photo ? (Photo) photoFile : null;
		Album   album = photoFile instanceof Album ? (Album) photoFile : null;
  //------------------------------------------------------------------Photo-File
		if ( photo != null )
		{
			put ( photo.getFile(), KEYS[ 7], photo.author.text);  // AUTHOR2 */
			put ( photo.getFile(), KEYS[ 8], photo.hasDefaultDate() ? "" : Defaults.dateFormat.format(photo.getDate())); // DATE2 */
			// The leading "" makes ':' join as text rather than add to the int.
			put ( photo.getFile(), KEYS[10], photo.isRotated() ? "" + (int) photo.getRotation() + ':' + TIMESTAMP_FORMAT.format(photo.rotationTime) : ""); // ROTATION
			put ( photo.getFile(), KEYS[ 6], photo.description.text);   // DESCR */
			put ( photo.getFile(), KEYS[ 9], photo.note.text);   // NOTE */
		}
		else
		if ( album != null )
		{
      put ( null, KEYS[2], album.author.text);                // AUTHOR */
      put ( null, KEYS[0], album.title.text);                // TITLE */
      put ( null, KEYS[1], album.prologue.text);              // PROLOGUE */
      // Without an album date, existing DATE and DATEN entries are left unchanged.
      if (album.hasDate())
      {
        put ( null, KEYS[3], Defaults.dateFormat.format(album.getDate()));// DATE   */
        put ( null, KEYS[4], album.datePrefix + "" );            // DATE NAME Prefix
      }
		}
	}
  //-------------------------------------------------------------------------
  /** Store the content of the meta information file
   * @param removeOldContent is true for clearing file() content before storing
   */
	
	public final void save(boolean removeOldContent) {
    // Saving always uses the default code page, and the header written below names it.
    encoder.setCodePage(defaultCodePage());
    // Clearing drops entries of photos that are no longer collected, e.g. excluded ones.
    if (removeOldContent) { entries.clear(); }
    //------------------------------------------------------------Collect-Entries
    collect(album);
    for (int p=album.getPhotos().size-1; p>=0; p--)
    { Photo value = album.getPhotos().get(p);
      if (!value.excluded) collect(value);
    }
    //--------------------------------------------------------------Save-File
    StringBuffer packet = new StringBuffer(256);
    packet.append("#PPSee initial file release=1.29");
    packet.append('\n');
    packet.append("#CODE_PAGE=" + encoder.codePage.name);
    packet.append('\n');
    //-----------------------------------------------------FOR-EACH-AN-ENTRY
    String[] entry;
    // The header length lets the check below tell whether any entry was added.
    int      metaInfoLength= packet.length();
    for (int index=0; index < entries.size(); index++) {
      // Blank values stay in entries but are never written.
      if ((entry=(String[])entries.get(index))[2].length() > 0) {
        //.-> fileName#key=value
        packet.append(encoder.encode(entry[0], "="));
        packet.append('#');
        packet.append(entry[1]);
        packet.append('=');
        packet.append(encoder.encode(entry[2], null));
        packet.append('\n');
      }
    }
    // Writes only with forceSave or at least one entry. The output is always .ppsee.ini, even when
    // descript.ion was read.
    if (forceSave || packet.length() > metaInfoLength)
    if ( !new PStr(packet.toString(), encoder.codePage).save(new File(folder, FILE_NAMES[0])) )
    { Util.showMessage("Msg.ErParamSave", log); }
  }
	//--------------------------------------------------------------------------
	private void put ( File key, String type, String value )
	{
		boolean     define = Util.isDefined(value);
		String[]    entry;
		// An existing entry is updated in place. An undefined value blanks it but never creates a
		// new entry.
		if ((entry=findEntry(key, type)) == null) {
      if (define) {
        entry = new String[] { key == null ? "" : key.getName(), type, value };
        entries.add(entry);
      }
    } else {
      entry[2] = define ? value : "";
    }
	}
}
