package unnamed;

import android.graphics.Rect;
import android.view.View;

/** Helps fragment transitions with the views they move. */
public class TransitionHelper {

    /** Sets rect to the bounds of view on the screen (a transition's epicenter). */
    public static void applyBounds(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
