/*
 * Gives the screen width in density-independent pixels, truncated: 1080 pixels at density 3 gives
 * 360.
 */
package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

public final class ScreenUtils {

    public static int getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }
}
