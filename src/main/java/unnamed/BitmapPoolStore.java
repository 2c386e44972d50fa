package unnamed;

import android.graphics.Bitmap;

/** Hands out bitmaps of a given size and config, reused where it can. */
public interface BitmapPoolStore {

    Bitmap getBitmap(int width, int height, Bitmap.Config config);
}
