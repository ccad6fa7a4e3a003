/**
 * Holds a counter value.
 * 
 *
 */
public final class CounterHolder{

  /** the counter. */
  public static int counter;

  /** Constructor. */
  public CounterHolder(){}
}
