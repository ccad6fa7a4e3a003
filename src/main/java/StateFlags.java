/**
 * State flags of a falling life, as the catch states of the other drops.
 * 
 *
 */
public final class StateFlags{

  /**
   * Public mutable fields with no checks; frame starts at 0 and the flags start false.
   */
  public boolean broken;

  public boolean caught;

  public boolean reached;

  public int frame;

  /** Constructor. */
  public StateFlags(){}
}
