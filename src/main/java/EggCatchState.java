/**
 * Plain mutable holder with public fields and no behavior of its own.
 */
public final class EggCatchState {
    public boolean hidden;
    public boolean active;
    public boolean finished;
    public int level;
}
