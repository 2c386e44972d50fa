package unnamed;

import java.util.Map;

/** A set of stored preferences. */
public abstract class PreferenceSet {

    public abstract Map<PreferenceKey, Object> asMap();
}
