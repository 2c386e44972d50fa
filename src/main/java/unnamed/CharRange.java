package unnamed;

import java.util.Iterator;

public final class CharRange
        implements Iterable
{

    public final char start;
    public final char end;
    public final int step;

    static
    {
        new CharRange('\u0001', '\0');
    }

    public CharRange(char start, char endInclusive)
    {
        this.start = start;
        end = (char)ProgressionUtil.lastElement(start, endInclusive, 1);
        step = 1;
    }

    @Override
    public final boolean equals(Object other)
    {
        if(other instanceof CharRange){
            char start = this.start;
            char end = this.end;

            // Two empty ranges are equal regardless of their bounds.
            if (CompareUtil.compare(start, end) > 0 && CompareUtil.compare(((CharRange)other).start, ((CharRange)other).end) > 0)
                return true;
            return start == ((CharRange)other).start && end == ((CharRange)other).end;

        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        return CompareUtil.compare(start, end) > 0 ? -1 : 31 * start + end;
    }

    @Override
    public final Iterator iterator()
    {
        return new CharRangeIterator(start, end, step);
    }

    @Override
    public final String toString()
    {
        return start + ".." + end;
    }


}
