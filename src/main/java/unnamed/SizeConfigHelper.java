package unnamed;

import android.graphics.Bitmap;

public abstract class SizeConfigHelper {

    /** The text of a pool key: its byte size in brackets, then its config in parentheses. */
    public static String keyString(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }
}
