/**
 * Holds five public flags and an index, with no behaviour of its own.
 */
public final class HenState {
    public boolean visible;
    public boolean enabled;
    public boolean selected;
    public boolean hopping;
    public boolean dropping;
    public int index;
}
