/**
 * Contains the range for initial value and its limit.
 */
public final class RangeConfig{

  /** The initial value. */
  public static int initialValue;

  /** The limit value. */
  public static int limitValue;

  /**
   * Constructor; sets the initial and limit values.
   */
  public RangeConfig(){
    // These are static values, so creating any instance resets them for all users to 1 and 15.
    initialValue = 1;
    limitValue = 15;
  }
}
