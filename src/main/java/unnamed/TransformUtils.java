/*
 * Draws one bitmap into another through a matrix, using a shared paint that filters and dithers
 * scaled pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public abstract class TransformUtils {

    /** Smooths scaled pixels. */
    public static final Paint defaultPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    /** Draws source into target through matrix. */
    public static void applyMatrix(Bitmap source, Bitmap target, Matrix matrix) {
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(source, matrix, defaultPaint);
        // Detaches target from the canvas once the single draw is done.
        canvas.setBitmap(null);
    }
}
