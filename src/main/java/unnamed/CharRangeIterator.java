/*
 * Yields chars from first toward last by a signed step and stops after it emits last exactly.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the chars from first to last by step; last must be a value the steps reach. */
public final class CharRangeIterator implements Iterator<Character> {

    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        this.last = last;
        // An empty range, such as 'z' to 'a' with step 1, starts with hasNext false and next set
        // to last.
        hasNext = step > 0 ? first <= last : first >= last;
        next = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Character next() {
        int value = next;
        // Reaching last ends the iteration; a further call throws, because hasNext is already
        // false.
        if (value == last) {
            if (!hasNext)
                throw new NoSuchElementException();
            hasNext = false;
        } else {
            next += step;
        }
        return (char) value;
    }
}
