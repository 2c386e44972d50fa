/*
 * Supplies a Bundle when saved state is collected, in one of two modes set by the constructor.
 * Mode 0 wraps an activity. Mode 1 keeps an ordered set of class names, registers itself with a
 * registry under a fixed key, and saves that set as a list.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class StateRestorer implements StateProvider {

    public final int mode;
    public final Object state;

    public StateRestorer(BaseCompatActivity activity) {
        this.mode = 0;
        this.state = activity;
    }


    public StateRestorer(StateRegistry registry) {
        this.mode = 1;
        // LinkedHashSet keeps insertion order and ignores duplicate names.
        this.state = new LinkedHashSet<>();
        registry.register("androidx.savedstate.Restarter", this);
    }

    @Override
    public final Bundle saveState() {
        switch (this.mode) {
            case 0: {
                Bundle bundle = new Bundle();
                ((BaseCompatActivity) this.state).getDelegate();
                return bundle;
            }
            default: {
                Bundle bundle = new Bundle();
                // The set is copied into a new ArrayList in its insertion order; an empty set
                // gives an empty list under the key.
                bundle.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) this.state));
                return bundle;
            }
        }
    }
}
