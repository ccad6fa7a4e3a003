/**
 * Holds three public flags and a frame counter, with no behaviour of its own.
 */
public final class GoldenEggCatchState {
    public boolean reached;
    public boolean broken;
    public boolean caught;
    public int frame;
}
