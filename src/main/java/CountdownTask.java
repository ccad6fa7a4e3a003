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
  private int seconds;

  /** GameCanvas object. */
  private final GameCanvas gameCanvas;

  /**
   * Constructor.
   * @param gameCanvas the game canvas object
   * @param timer the Timer object
   * @param mode1 the mode
   * @param errorDelayInSecs the number of timer runs before the count reaches zero
   */
  public CountdownTask(final GameCanvas gameCanvas, final Timer timer,
    final int mode1, final int errorDelayInSecs){

    this.gameCanvas = gameCanvas;
    this.timer = timer;
    this.mode = mode1;
    this.seconds = errorDelayInSecs;
  }

  /** Method executed by the timer. */
  public final void run(){
    // The count ends when seconds reaches 0, so a start value of 0 or less would never end the
    // count and the task keeps running.
    if(mode == 1){
      seconds--;
      if(seconds == 0){
        // Cancelling the Timer stops every task on it, not only this one.
        timer.cancel();
        GameCanvas.screenState = 10;
        // Repainted once the state is set: a paint of the old splash would schedule its task again.
        gameCanvas.repaint();

      }
    }
    else if(mode == 2){
      seconds--;
      if(seconds == 0){
        timer.cancel();
        GameCanvas.screenState = 0;
        // Lets GameCanvas see that the countdown in mode 2 has finished.
        GameCanvas.countdownDone = true;
        gameCanvas.repaint();
      }
    }else if(mode == 2){
        seconds--;
        if(seconds == 0){
          gameCanvas.repaint();
          timer.cancel();
        }
      }
  }
}
