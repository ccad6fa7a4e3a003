/**
 * State flags.
 * 
 *
 */
public final class StateFlags{

  /**
   * Public mutable fields with no checks; index starts at 0 and the flags start false.
   */
  public boolean visible;

  public boolean selected;

  public boolean enabled;

  public int index;

  /** Constructor. */
  public StateFlags(){}
}
