package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class CollectionUtils {

    /** The distinct items, in their first order. */
    public static <T> Set<T> toSet(Iterable<T> items) {
        return CollectionsKt.toSet(items);
    }
}
