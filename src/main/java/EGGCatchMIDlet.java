import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: it shows the game canvas and plays the sound.
 */
public final class EGGCatchMIDlet extends MIDlet{

  /** The running MIDlet. */
  public static EGGCatchMIDlet midlet;

  /** The display of this MIDlet. */
  public Display display;

  /** The game canvas, created once. */
  private GameCanvas gameCanvas;

  /** The looping sound player, null while the sound is off. */
  private static Player player;

  /** Constructor. */
  public EGGCatchMIDlet(){
    // The static reference lets playSound, showMenu and getSubscriberId work from any class. It
    // must be set before startApp creates the canvas.
    midlet = this;
    display = Display.getDisplay(this);
  }

  /** Creates the game canvas on the first start and shows it. */
  protected void startApp(){
    // startApp runs again on every resume from pause, so the canvas and its game state are kept,
    // not rebuilt.
    if(gameCanvas == null){
      gameCanvas = new GameCanvas(this);
    }
    display.setCurrent(gameCanvas);
  }

  /** Stops the sound while paused. */
  protected void pauseApp(){
    stopSound();
  }

  /**
   * Stops the sound.
   * @param unconditional not used
   */
  protected void destroyApp(final boolean unconditional){
    stopSound();
  }

  /** Starts the bundled sound in a loop; without an audio device the game goes on silently. */
  public static void playSound(){
    // Closing any earlier player first keeps a single looping player when sound is started twice.
    stopSound();
    try{
      final InputStream is = midlet.getClass().getResourceAsStream("/sound.wav");
      player = Manager.createPlayer(is, "audio/x-wav");
      // A loop count of -1 repeats the clip until the player is closed.
      player.setLoopCount(-1);
      player.start();
    }
    catch(final Exception e){
      System.out.println("Exception from..sound " + e);
      player = null;
    }
  }

  /** Stops the sound. */
  public static void stopSound(){
    try{
      if(player != null) player.close();
    }
    catch(final Exception e){}
    // Cleared even when close throws, so the next playSound starts from nothing.
    player = null;
  }

  /** Shows the game canvas. */
  public static void showMenu(){
    midlet.display.setCurrent(midlet.gameCanvas);
  }

  /**
   * The subscriber ID, the application attribute "subid".
   * @return the subscriber ID or null if not set
   */
  public static String getSubscriberId(){
    return midlet.getAppProperty("subid");
  }
}
