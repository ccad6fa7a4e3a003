/**
 * Plain mutable holder with public fields and no behavior of its own.
 */
public final class ChickCatchState {
    public boolean reached;
    public int frame;
    public boolean broken;
    public boolean caught;
}
