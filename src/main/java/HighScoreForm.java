/*
 * Shows a high score table fetched from a score server. The constructor reads the device ID from
 * the application properties and the game ID from a record store. startLoading then starts one
 * background thread whose run method posts both IDs and appends each name and score pair of the
 * reply as a line. Stop and Back set the shared volatile cancel flag, which run checks between
 * network steps and after each character read; Back also returns the display to the game canvas.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * High scores form.
 */
public final class HighScoreForm extends Form
  implements Runnable, CommandListener{
	
  /** Thread object. */
  private Thread t = null;

  /** The MIDlet. */
  private EGGCatchMIDlet midlet;

  /** Back command. */
  private Command backCommand = new Command("Back", Command.BACK, 1);

  /** Stop command. */
  private Command stopCommand = new Command("Stop", Command.STOP, 1);

  /** GameCanvas object. */
  private GameCanvas gameCanvas;

  /** Cancel the retrieval? */
  private volatile boolean cancel;

  /** Game identifier. */
  private String gameID = "YOUR_GAME_ID";

  /** Optional device ID. */
  private String did = "";

  /**
   * Constructor.
   * @param midlet the MIDlet object
   * @param gameCanvas the game canvas object
   */
  public HighScoreForm(final EGGCatchMIDlet midlet,
    final GameCanvas gameCanvas){

    super("High Scores");

    this.midlet = midlet;
    this.gameCanvas = gameCanvas;
    this.addCommand(backCommand);
    this.setCommandListener(this);

    // did is null when the property is absent, and run then leaves it out of the request.
    did = midlet.getAppProperty("did");

    // Replaces the default with the stored ID, which is null if the store or its first record
    // cannot be read.
    gameID = loadGameID();
  }

  /**
   * This method is executed when a command has been selected.
   * @param c the command
   * @param d the displayable
   */
  public final void commandAction(final Command c, final Displayable d){
    if(c == backCommand){
      // Makes a running download throw at its next cancel check.
      cancel = true;
      GameCanvas.screenState = GameCanvas.MENU_START;
      Display.getDisplay(midlet).setCurrent(gameCanvas);
      gameCanvas.setFullScreenMode(true);
    }
    else if(c == stopCommand){
      cancel = true;
    }
  }

  /**
   * Start loading the record set.
   */
  public final void startLoading(){
    // t is cleared at the end of run, so a call during a download does nothing and a later call
    // starts a fresh one.
    if(t == null){
      // Reset before the thread starts, so a cancel left over from an earlier Back or Stop does
      // not abort the new download.
      cancel = false;
      t = new Thread(this);
      t.start();
    }
  }

  /**
   * Thread's execution method.
   */
  public final void run(){
    String alertMessage = null;
    Connection connection = null; 
    InputStream is = null;
    OutputStream os = null;

    deleteAll();
    // Stop is offered only while run works; the finally block removes it again.
    this.addCommand(stopCommand);
    this.append("Loading...");

    try{ 
      final String url = "http://scores.example/Phone/topscores.asp";
      String s = "gameid=" + gameID;

      if(did != null){
        s += ("&did=" + did);
      }

      connection = Connector.open(url, Connector.READ_WRITE);
      final HttpConnection conn = (HttpConnection)connection;

      //prepare
      conn.setRequestMethod(HttpConnection.POST);
      conn.setRequestProperty("Content-Type",
        "application/x-www-form-urlencoded");
      os = conn.openDataOutputStream();

      //should we cancel?
      if(cancel) throw new IOException("Canceled by user.");

      //send body
      os.write(s.getBytes());

      //open an input stream
      is = conn.openInputStream();
      final Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
        Font.SIZE_MEDIUM);

      final InputStreamReader isr = new InputStreamReader(is);
      StringBuffer lineBuffer = new StringBuffer();
      String name = null;
      StringItem stringItem = null;
      int count = 0;

      //should we cancel?
      if(cancel) throw new IOException("Canceled by user.");

      if(conn.getResponseCode() == HttpConnection.HTTP_OK){
        deleteAll();

        //read items to the end of the reply; ready() is false while the rest is on its way
        while(true){
          // The reply is read one character at a time until end of stream; its lines alternate, a
          // name and then its score.
          final int i = isr.read();
          if(i == -1) break;

          //should we cancel?
          if(cancel) throw new IOException("Canceled by user.");

          final char ch = (char)i;
          if(ch == '\n'){
            // A null name means the line just ended is a name; otherwise it is the score that
            // completes a pair.
            if(name == null){
              name = lineBuffer.toString().trim();
            }
            else{
              final StringBuffer sbuff = new StringBuffer();
              final String sscore = lineBuffer.toString().trim();

              sbuff.append(count + 1)
                   .append(") ")
                   .append(name);

              // Pads names to ten characters with dots so scores line up in the monospace font;
              // e.g. ANN and 120 give "1) ANN.......120". Names of ten or more characters get no
              // dots.
              for(int i2 = name.length(); i2 < 10; i2++){
                sbuff.append('.');
              }

              sbuff.append(sscore);
              name = null;
              count++;

              stringItem = new StringItem(sbuff.toString(), null);
              stringItem.setFont(f);
              stringItem.setLayout(StringItem.LAYOUT_NEWLINE_AFTER);
              append(stringItem);
            }
            // A new buffer starts after each newline; text after the last newline never forms a
            // line.
            lineBuffer = new StringBuffer();
          }
          else{
            lineBuffer.append(ch);
          }
        }
      }
      else{
        alertMessage =
          "Downloading high scores failed: " + conn.getResponseMessage();
      }
    }
    catch(final SecurityException e){
      alertMessage = "Please allow network access to view high scores";
    }
    catch(final ClassCastException e){
      alertMessage = "HTTP connection cannot be created.";
    }
    catch(final IOException e){
      alertMessage = "Downloading high scores failed: " + e.getMessage();
    }
    finally{
      // Each close has its own try, so a failure closing one does not skip the others.
      try{
        if(connection != null){
          connection.close();
        }
      }
      catch(final Exception e){}

      try{
        if(os != null){
          os.close();
        }
      }
      catch(final Exception e){}

      try{
        if(is != null){
          is.close();
        }
      }
      catch(final Exception e){}

      this.removeCommand(stopCommand);

      // Clearing t lets startLoading start another download.
      t = null;
    }

    // Any error replaces what was appended with this single message.
    if(alertMessage != null){
      deleteAll();
      this.append(alertMessage);
    }
  }

  /**
   * Loads the game ID key from the first record.
   * @return the game ID key or null if failed or not existing
   */
  private static String loadGameID(){
    RecordStore db = null;
    String s = null;

    try{
      // false means a missing store is not created; the open then throws, the exception is caught
      // and null is returned.
      db = RecordStore.openRecordStore("hovrgameid", false);
      if(db != null){
        final byte[] keyBytes = db.getRecord(1);
        s = new String(keyBytes);
      }
    }
    catch(final RecordStoreException e){}
    finally{
      try{
        if(db != null) db.closeRecordStore();
      }
      catch(final RecordStoreException e){}
    }

    return s;
  }
}
