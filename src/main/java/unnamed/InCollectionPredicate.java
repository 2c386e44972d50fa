/*
 * Predicate that matches an input when a fixed collection contains it, with equality, hash code
 * and text all taken from that collection.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;

public final class InCollectionPredicate implements ObjectPredicate, Serializable {

    public final Collection collection;

    public InCollectionPredicate(Collection collection) {
        // getClass on a null collection throws NullPointerException, so null is rejected at
        // construction.
        collection.getClass();
        this.collection = collection;
    }

    @Override
    public final boolean apply(Object input) {
        try {
            return collection.contains(input);
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof InCollectionPredicate) {
            InCollectionPredicate that = (InCollectionPredicate) obj;
            return collection.equals(that.collection);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return collection.hashCode();
    }

    @Override
    public final String toString() {
        return "Predicates.in(" + collection + ")";
    }
}
