/**
 * Holds the current level and the lives left.
 */
public final class RangeConfig{

  /** The current level, 1 to 3. */
  public static int level;

  /** The lives left. */
  public static int lives;

  /**
   * Constructor; starts at level 1 with 15 lives.
   */
  public RangeConfig(){
    // These are static values, so creating any instance resets them for all users to 1 and 15.
    level = 1;
    lives = 15;
  }
}
