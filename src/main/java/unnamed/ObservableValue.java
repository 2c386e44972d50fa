/*
 * Holds any object as live data whose value callers may set.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

public final class ObservableValue extends MutableLiveData<Object> {
}
