/*
 * Keeps preference values in a map and hands them out only as a read-only view. setUnchecked
 * changes the map only after checkNotFrozen passes; a frozen instance throws IllegalStateException
 * through Failures.invalidState.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Preferences that can be set, unless made frozen: frozen ones refuse every change. */
public final class EditablePreferences extends PreferenceSet {

    private final Map<PreferenceKey, Object> values;
    private final boolean frozen;

    public EditablePreferences(boolean frozen) {
        // A LinkedHashMap keeps the keys in the order they were first set.
        this(new LinkedHashMap<>(), frozen);
    }

    public EditablePreferences(Map<PreferenceKey, Object> values, boolean frozen) {
        this.values = values;
        this.frozen = frozen;
    }

    @Override
    public Map<PreferenceKey, Object> asMap() {
        // The view is live, so later setUnchecked calls show through it.
        return Collections.unmodifiableMap(values);
    }

    public void checkNotFrozen() {
        if (frozen) {
            Failures.invalidState("These preferences are frozen and can no longer change.");
        }
    }

    public void setUnchecked(PreferenceKey key, Object value) {
        checkNotFrozen();
        values.put(key, value);
    }
}
