package unnamed;

import android.graphics.Bitmap;

/** Hands out bitmaps and takes back those no longer used. */
public interface BitmapRecycler {

    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap createBitmapFromSize(int width, int height, Bitmap.Config config);

    void recycleBitmap(Bitmap bitmap);

    void trimMemory(int level);

    void clearMemory();
}
