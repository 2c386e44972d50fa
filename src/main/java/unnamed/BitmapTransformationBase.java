package unnamed;

import android.graphics.Bitmap;

/** A bitmap transformation that is also a cache key, so transformed results can be cached by it. */
public abstract class BitmapTransformationBase implements CacheKey {

    /** Returns the bitmap transformed to width x height, drawing into a bitmap of the pool if needed. */
    public abstract Bitmap transformBitmap(BitmapPoolStore pool, Bitmap bitmap, int width, int height);
}
