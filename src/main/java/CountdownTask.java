import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that counts down and updates the game state when the count
 * reaches zero.
 * 
 *
 */
public final class CountdownTask extends TimerTask{

  /** The timer. */
  private Timer timer;

  /** The mode.
   *  1 = set the game state to 10 when the count reaches zero;
   *  2 = reset the game state to 0 when the count reaches zero. */
  private int mode;

  /** The remaining number of timer runs. */
  private int runsLeft;

  /** GameCanvas object. */
  private final GameCanvas gameCanvas;

  /**
   * Constructor.
   * @param gameCanvas the game canvas object
   * @param timer the Timer object
   * @param mode the mode
   * @param runs the number of timer runs before the count reaches zero
   */
  public CountdownTask(final GameCanvas gameCanvas, final Timer timer,
    final int mode, final int runs){

    this.gameCanvas = gameCanvas;
    this.timer = timer;
    this.mode = mode;
    this.runsLeft = runs;
  }

  /** Method executed by the timer. */
  public final void run(){
    // The count ends when runsLeft reaches 0, so a start value of 0 or less would never end the
    // count and the task keeps running.
    if(mode == 1){
      runsLeft--;
      if(runsLeft == 0){
        // Cancelling the Timer stops every task on it, not only this one.
        timer.cancel();
        GameCanvas.screenState = 10;
        // Repainted once the state is set: a paint of the old splash would schedule its task again.
        gameCanvas.repaint();

      }
    }
    else if(mode == 2){
      runsLeft--;
      if(runsLeft == 0){
        timer.cancel();
        GameCanvas.screenState = GameCanvas.MENU_START;
        // Lets GameCanvas see that the countdown in mode 2 has finished.
        GameCanvas.countdownDone = true;
        gameCanvas.repaint();
      }
    }
  }
}
