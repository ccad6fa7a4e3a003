/**
 * Holds the index of hen A's hen, the player hen.
 * 
 *
 */
public final class CounterHolder{

  /** Index of the hen that drops hen A's item. */
  public static int playerHen;

  /** Constructor. */
  public CounterHolder(){}
}
