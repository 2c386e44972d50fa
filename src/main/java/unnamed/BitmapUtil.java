package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class BitmapUtil {

    /** Saves the bitmap and gives its content URI from the app's FileProvider, or null. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = ShareUtil.saveBitmapToFile(context, bitmap);
        return file == null ? null : contentUri(context, file);
    }

    /** A saved file's content URI from the app's FileProvider. */
    public static Uri contentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
