/*
 * Center-crop bitmap transformation: scales the source uniformly until it covers the target size,
 * centers it, and draws it into a pooled bitmap of exactly that size. Any instance can stand in
 * for any other, so equality, hash and cache key depend only on the type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCrop extends BitmapTransformationBase
{

    public static final byte ID_BYTES[];

    @Override
    public final void updateCacheKey(MessageDigest digest)
    {
        // Feeding these fixed bytes keeps this transformation's cache keys apart from those of
        // other transformations.
        digest.update(ID_BYTES);
    }

    @Override
    public final boolean equals(Object other)
    {
        return other instanceof CenterCrop;
    }

    @Override
    public final int hashCode()
    {
        return -599754482;
    }

    static
    {
        ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);
    }

    @Override
    public final Bitmap transformBitmap(BitmapPoolStore pool, Bitmap bitmap, int width, int height)
    {
        Paint paint = TransformUtils.defaultPaint;
        float dx;
        float dy;
        float scale;
        Matrix matrix;
        Bitmap result;
        // A matching size returns the input itself, with no pooled allocation.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height)
            return bitmap;
        matrix = new Matrix();
        // dx starts at 0 because the taller-source branch sets only dy.
        dx = 0.0F;
        // Scale to fill the target and center the part that overflows.
        if (bitmap.getWidth() * height > bitmap.getHeight() * width)
        {
            // Here the source is relatively wider, so height fits. E.g. 200x100 into 100x100 gives
            // scale 1 and dx -50, which becomes -49 after adding 0.5 and truncating.
            scale = (float)height / (float)bitmap.getHeight();
            dx = ((float)width - scale * (float)bitmap.getWidth()) * 0.5F;
            dy = 0.0F;
        } else
        {
            scale = (float)width / (float)bitmap.getWidth();
            dy = ((float)height - scale * (float)bitmap.getHeight()) * 0.5F;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int)(dx + 0.5F), (int)(dy + 0.5F));
        // A null source config falls back to ARGB_8888 for the pooled target.
        result = pool.getBitmap(width, height, bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig());
        result.setHasAlpha(bitmap.hasAlpha());
        TransformUtils.applyMatrix(bitmap, result, matrix);
        return result;
    }
}
