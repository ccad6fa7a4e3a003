/**
 * Menu item labels.
 *
 */
public final class MenuLabels{

  /** The start menu item labels. */
  public final static String[] startMenuLabels = new String[]{
    "START", "SOUND ON", "HIGH SCORE", "HELP", "ABOUT", "EXIT"};

  /** The pause menu item labels. */
  public final static String[] pauseMenuLabels = new String[]{
    "RESUME", "SOUND OFF", "HIGH SCORE", "HELP", "MENU", "EXIT"};

  /** The new game menu item labels. */
  public final static String[] newGameLabels = new String[]{
	  "NEW GAME", "CONTINUE"};
}
