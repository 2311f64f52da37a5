package app.photo;

import cz.ponec.tools.CodePage;
import cz.ponec.tools.PException;
import cz.ponec.tools.gui.PBasicFrame;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * EventLog maintain automatically log file of events.
 * If log history is older than the defined value (keepHours), the file will be removed automatically.
 */
public final class EventLog {
   
    /**
     * When non-null, this also supplies names and the frame whose product name and version go into
     * each event header.
     */
    public AppContext  context;
    public FileRef     logFile;
    public Messages    names;
    /**
     * Bits: 1 DEBUG, 2 INFORMATION, 4 WARNING, 8 ERROR. An event is written only when its level
     * shares a bit with this mask.
     */
    public byte        mask;
    /**
     * Read by the constructor's trim, so a later change affects no trim of this instance.
     */
    public int       keepHours = 12;
    //--------------------------------------------------------------------------
    /* Create default instance */

    public EventLog() {
        // Mask 15 sets all four level bits, so every level is written. With no context, names
        // stays null and a key-style description is written as given.
        this(null, (byte) 15, createLogFile());
    }
    //--------------------------------------------------------------------------
    /* Create default file name for an EventLog */

    private static FileRef createLogFile() {
        return new FileRef(Env.homeDir + Env.separator + ".jInfo.log");
    }
    //--------------------------------------------------------------------------
    /* Return the level name */

    public static String levelName(byte level) {
        String result;
        switch (level) {
            case 1: result = "DEBUG"; break;
            case 2: result = "INFORMATION"; break;
            case 4: result = "WARNING"; break;
            case 8: result = "ERROR"; break;
            case 0: result = "NOTHING"; break;
            default: result = "UNDEFINED";
        }
        return result;
    }
    //--------------------------------------------------------------------------
    /* Return the level names */

    public static String[] levelNames() {
        // Ordered from NOTHING up to DEBUG, i.e. from the least to the most verbose setting.
        byte[] values = new byte[] { 0, 8, 4, 2, 1 };
        String[] result = new String[ values.length ];
        for (int p=0; p < values.length; p++) {
            result[ p ] = levelName(values[ p ]);
        }
        return result;
    }
    //--------------------------------------------------------------------------
    /* Return the level mask for a level name */

    public static byte levelValue(String level) {
        byte result;
        byte[] values = new byte[] { 8, 4, 2, 1, 0 };
        int p = values.length-1;
        while (p >= 0 && ! levelName(values[ p ]).equals(level)) p--;
        // Unknown names fall back to ERROR.
        result = (p < 0) ? (byte) 8 : values[ p ];
        // Turns a single level into a mask that also keeps every more severe level, e.g. WARNING
        // becomes 4|8 = 12 and DEBUG becomes 15. ERROR stays 8 and NOTHING stays 0.
        switch (result) {
            case 1: result = 15; break;
            case 2: result = 14; break;
            case 4: result = 12; break;
        }
        return result;
    }
    //--------------------------------------------------------------------------
    /**
     * Define the environment for the class
     * @param context Context should be null for non GUI interface
     * @param mask is a bit mask for filtering log levels
     * @param file is the log file
     */
    public EventLog(AppContext context, byte mask, FileRef file) {
        this.context = context;
        this.names = context != null ? context.messages : null;
        this.mask = mask;
        this.logFile = file;
        // Runs after the field initializers, so keepHours is already 12 here. logFile must not be
        // null.
        trimOldLog();
    }
    //--------------------------------------------------------------------------
    /**
     * Delete the log file if it is older than keepHours
     */
    private void trimOldLog() {
        File file = this.logFile.file;
        if (file.isFile()) {
            Calendar c = Calendar.getInstance();
            // With keepHours 12, a file last modified more than 12 hours ago is deleted. The
            // delete result is not checked.
            c.add(Calendar.HOUR_OF_DAY, - this.keepHours);
            if (file.lastModified() < c.getTimeInMillis()) {
                file.delete();
            }
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Write log EVENT into the LOG file
     * @param desc Short description
    */
    public final void log(String desc, Throwable e) {
        // Defaults to ERROR (8).
        this.log(desc, e, (byte) 8);
    }
    //--------------------------------------------------------------------------
    /**
     * Write log EVENT into the LOG file
     * @param level is a log level
     * @param desc Short description
    */
    public final void log(String desc, Throwable e, byte level) {
        // Level 0 never passes, whatever the mask.
        if ((level & mask) > 0) {
            StringBuffer sb = new StringBuffer(256);
            // A fresh exception still records the caller's stack trace.
            if (e==null) e=new Exception();
            //-----------------------------------------------Message-To-Log-File
            sb.append ( desc==null
                    ? (e instanceof MessageException?e.getMessage():"<UNDESCRIBED>")
                    : (desc.indexOf('.')==0 || desc.indexOf('~')==0) && desc.indexOf(' ')<0 && names != null ? names.getText(desc) : desc);
            sb.append ('\n');
            sb.append ( stackTrace(e) );
            //-------------------------------------------------------Exceptions
            while ( e instanceof PException ) {
                if ((e = ((PException)e).getNested()) != null) {
                    sb.append ( Env.eol );
                    sb.append ("^^^");
                    sb.append ( Env.eol );
                    sb.append ( e.getMessage() );
                    if (((PException)e).hasTrace()) {
                        sb.append ( Env.eol );
                        sb.append ( causeText ( e ) );
                    }
                }
            }
            //------------------------------------------------------End-Of-Event
            sb.append("* * *" + Env.eol + Env.eol);
            // "* * *" and a blank line close each event, keeping events apart in the file.
            write(sb.toString(), level);
        }
    }
    //--------------------------------------------------------
    /**
     * Write text of an event into the log file
     * @param desc Description of an event
     */
    private synchronized void write(String desc, byte level) {
        // synchronized keeps concurrent events from interleaving in the file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss");
        StringBuffer sb = new StringBuffer(desc!=null ? desc.length() * 2 : 32);
        //------------------------------------------------------Message-Header
        sb.append( ">>> LogEvent:" );
        sb.append( sdf.format( new Date() ) );
        //------------------------------------------------Information-About-Product
        if (context!=null && context.frame instanceof PBasicFrame )
        try {
            PBasicFrame product = (PBasicFrame) context.frame;
            sb.append(", Product:");
            sb.append(product.getProductName());
            sb.append(" ");
            sb.append(product.getVersion());
        } catch (Throwable e2) {
            sb.append("(" + e2.getClass().getName() + " " + e2.getMessage() + ")");
        }
        sb.append(", Priority:").append ( levelName ( level ) );
        sb.append(", JAVA:").append( JavaInfo.version() );
        sb.append(" from ").append( JavaInfo.vendor() );
        sb.append(", Home:\"").append( JavaInfo.home() ).append("\"");
        sb.append(Env.eol);
        sb.append(desc).append(Env.eol).append(Env.eol);
        //--------------------------------------------------------write-to-file
        String text = sb.toString();
        // Every event also goes to stderr, so it is visible even if the file write fails.
        System.err.println(text);
        try {
            // Appends to the file. Write errors are only printed, so logging never throws to the
            // caller.
            FileIO.write(logFile.file, text, CodePage.DEFAULT, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    //--------------------------------------------------------------------------
    /**
     * Convert an exception stack trace to Text
     * @param throwable is an exception
     * @return the stack trace text
     */
    private static final StringBuffer stackTrace ( Throwable throwable ) {
      return Util.stackTrace( throwable );
    }
    //--------------------------------------------------------------------------
    /**
     * A cause text from an exception
     * @param t is an exception
     */
    private static String causeText ( Throwable t ) {
        return stackTrace ( t ) . toString();
    }
    //------------------------------------------------------------------------
    /** Close the stream quietly */

    public final void closeQuietly(InputStream stream) {
      // A null stream is ignored. A close failure is logged as WARNING (4).
      try { if (stream != null) stream.close(); }
      catch (Throwable e) { log("Closing Input Stream Error", e, (byte) 4); }
    }
    //------------------------------------------------------------------------
    /** Close the stream quietly */

    public final void closeQuietly(OutputStream stream) {
      // Unlike the input variant, a close failure here is logged at the default ERROR level.
      try { if (stream != null) stream.close(); }
      catch (Throwable e) { log ("Closing Output Stream Error", e); }
    }
}
