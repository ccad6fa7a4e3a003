/**
 * Plain mutable holder with public fields and no behavior of its own.
 */
public final class ChickCatchState {
    public boolean hidden;
    public int level;
    public boolean active;
    public boolean finished;
}
