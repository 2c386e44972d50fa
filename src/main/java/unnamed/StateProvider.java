package unnamed;

import android.os.Bundle;

/** Gives the state to keep when its owner's state is saved. */
public interface StateProvider {

    Bundle saveState();
}
