/*
 * Asks the player, in an implicit list of Yes and No, whether to upload a score. Yes starts a
 * thread that posts subscriber ID, game ID, score and optional device ID to a score server and, on
 * a reply of ok, marks the upload done and returns to the game canvas at the start menu; No does
 * the same without uploading. When the upload throws, an error alert is shown and the list returns
 * titled Retry? so Yes can be chosen again.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Score submit list form.
 */
public final class ScoreSubmitList extends List
  implements Runnable, CommandListener{

  /** The MIDlet. */
  private EGGCatchMIDlet midlet;

  /** The score. */
  private int score;

  /** Uploaded? */
  public boolean uploaded;

  /** GameCanvas object. */
  private GameCanvas gameCanvas;

  /** Game identifier. */
  private String gameID = "YOUR_GAME_ID";

  /** Optional device ID. */
  private String did;

  /**
   * Constructor.
   * @param title the title
   * @param midlet the MIDlet object
   * @param score the player's achieved score
   * @param gameCanvas the game canvas object
   */
  public ScoreSubmitList(final String title, final EGGCatchMIDlet midlet,
    final int score, final GameCanvas gameCanvas){

    super(title, List.IMPLICIT);

    this.midlet = midlet;
    this.score = score;
    this.gameCanvas = gameCanvas;

    this.setCommandListener(this);
    this.append("Yes", null);
    this.append("No", null);

    did = midlet.getAppProperty("did");

    gameID = loadGameID();
  }

  /**
   * This method is executed when an item has been selected.
   * @param c the command
   * @param d the displayable
   */
  public final void commandAction(final Command c, final Displayable d){
    // In an implicit list a selection arrives with this list as the displayable, and the selected
    // index tells which entry was chosen.
    if(d == this){
      final int i = this.getSelectedIndex();
      switch(i){
      case 0:
        // Each Yes starts a new thread, so choosing it again before one finishes starts a second
        // upload.
        new Thread(this).start();
        break;
      // Any index but 0, here No, skips the upload yet sets uploaded and clears pendingMenu, just
      // as a success does.
      default:
        gameCanvas.pendingMenu = false;
        uploaded = true;
        GameCanvas.screenState = GameCanvas.MENU_START;
        gameCanvas.returnToCanvas();
      }
    }
  }

  /**
   * The thread used for the connection.
   */
  public final void run(){
    String alertMessage = null;
    Connection connection = null;
    InputStream is = null;
    OutputStream os = null;

    final String subid = EGGCatchMIDlet.getSubscriberId();
    final String url = "http://scores.example/Phone/submitscore.asp";
    // With score 120 and no did the body ends in &score=120; a present did is appended after it.
    String s = "subid=" + subid
      + "&gameID=" + this.gameID
      + "&score=" + score;

    if(did != null){
      s += ("&did=" + did);
    }

    try{
      connection = Connector.open(url, Connector.READ_WRITE);
      final HttpConnection conn = (HttpConnection)connection;

      //prepare the connection
      conn.setRequestMethod(HttpConnection.POST);
      conn.setRequestProperty("Content-Type",
        "application/x-www-form-urlencoded");

      //send body
      os = conn.openOutputStream();
      os.write(s.getBytes());

      final int rc = conn.getResponseCode(); 

      if(rc == HttpConnection.HTTP_OK){
        is = conn.openInputStream(); 

        //read server reply...
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The reply is gathered in 256-byte chunks until end of stream, whatever its length.
        final byte[] chunk = new byte[256];
        int read;
        while((read = is.read(chunk)) != -1){
          bos.write(chunk, 0, read);
        }

        final String page = new String(bos.toByteArray());
        System.out.println(page);
        
        final String plainpage = page.trim().toLowerCase();
        // Only a reply equal to ok after trimming and lowercasing counts as success, so " OK\n"
        // passes; any other text is thrown and becomes the alert message.
        if(!plainpage.equals("ok")){
        	throw new Exception(page);
        }

        gameCanvas.pendingMenu = false;
        uploaded = true;
        GameCanvas.screenState = GameCanvas.MENU_START;
        gameCanvas.returnToCanvas();
      }
      else{
        // A status other than 200 is only printed; alertMessage stays null, so no alert or retry
        // title appears.
        System.out.println(rc + ":" + conn.getResponseMessage());
      }
    }
    catch(final SecurityException e){
      // Caught before the general handler so a refused network permission gets its own message.
      alertMessage = "Please allow network access to view scores.";
    }
    catch(final Exception e){
      alertMessage = "Error uploading scores: " + e.getMessage();
    }
    finally{
      try{
        if(connection != null) connection.close();
      }
      catch(final Exception e){}

      try{
        if(os != null) os.close();
      }
      catch(final Exception e){}

      try{
        if(is != null) is.close();
      }
      catch(final Exception e){}
    }

    if(alertMessage != null){
      final Alert alert = new Alert("Error", alertMessage, null, AlertType.ERROR);
      alert.setTimeout(Alert.FOREVER);

      final Display d = Display.getDisplay(midlet);
      setTitle("Retry?");
      // The alert stays until dismissed, then the display returns to this list.
      d.setCurrent(alert, this);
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
