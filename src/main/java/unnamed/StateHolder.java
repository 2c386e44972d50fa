/*
 * Immutable bundle of a flag, an index, a size and a StateEntry, set once in the constructor with
 * no checks.
 */
package unnamed;

public final class StateHolder
{

    public final boolean flag;
    public final int index;
    public final int size;
    public final StateEntry state;

    public StateHolder(boolean flag, int index, int size, StateEntry state)
    {
        this.flag = flag;
        this.index = index;
        this.size = size;
        this.state = state;
    }
}
