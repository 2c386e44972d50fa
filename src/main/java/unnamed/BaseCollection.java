package unnamed;

import java.util.AbstractCollection;

/** A collection that MiscUtils.collectionToString prints as its owner. */
public abstract class BaseCollection extends AbstractCollection<Object> {
}
