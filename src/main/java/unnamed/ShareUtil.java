/*
 * Writes bitmaps as JPEG files and keeps a per-day download count in the USER_PREFS preferences,
 * with downloads_dia holding the ISO date and downloads_qtd holding the count. canDownloadToday
 * only reads that pair. downloadImage writes the file on the single background thread, then
 * updates the pair and shows a toast on the main thread. Both methods compare the stored day with
 * today's date, so a new day starts the count again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import bridavia.imagensbomdia.presentation.share.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Saving, sharing and downloading images; downloads are limited per day. */
public final class ShareUtil {

    public static final int DAILY_DOWNLOAD_LIMIT = 10;
    /**
     * A single worker thread, so image writes run one after another and off the main thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Brings results back to the main thread, where the activity's fields, the preferences edit
     * and the toast are touched.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Writes the bitmap as a JPEG into the cache's images folder, or gives null when it can't. */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        // The images folder under the app's cache directory is made on demand by writeJpeg.
        File folder = new File(context.getCacheDir(), "images");
        return writeJpeg(folder, bitmap);
    }

    public static boolean canDownloadToday(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        String today = SdkCompatUtils.formatIsoDate(LocalDateTime.now());
        // Download is allowed when the stored day is not today, which makes the count stale, or
        // when today's count is under 10. For example, 9 downloads today allows one more, and 10
        // blocks it.
        return !today.equals(prefs.getString("downloads_dia", null)) || prefs.getInt("downloads_qtd", 0) < DAILY_DOWNLOAD_LIMIT;
    }

    /** Saves the image into the app's pictures folder and counts it against today's limit. */
    public static void downloadImage(ShareActivity activity, Bitmap bitmap) {
        executor.execute(() -> {
            File file = writeJpeg(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), bitmap);
            mainHandler.post(() -> {
                if (file == null) {
                    activity.shareStarted = false;
                    activity.showFailureToast();
                    return;
                }
                SharedPreferences prefs = activity.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
                String today = SdkCompatUtils.formatIsoDate(LocalDateTime.now());
                // The count restarts from 0 when the stored day is not today, so the first
                // download of a day stores 1.
                int count = today.equals(prefs.getString("downloads_dia", null)) ? prefs.getInt("downloads_qtd", 0) : 0;
                // Runs only after the file was written, so a failed save is never counted; apply
                // saves to disk asynchronously.
                prefs.edit().putString("downloads_dia", today).putInt("downloads_qtd", count + 1).apply();
                Toast.makeText(activity.getApplicationContext(), "Imagem baixada!", Toast.LENGTH_SHORT).show();
            });
        });
    }

    private static File writeJpeg(File folder, Bitmap bitmap) {
        if (folder == null) return null; // no storage: getExternalFilesDir gives null
        // Names the file imagem_ followed by the current time in milliseconds and .jpg.
        File file = new File(folder, "imagem_" + System.currentTimeMillis() + ".jpg");
        // The result of mkdirs is ignored; when the folder is missing, opening the stream throws
        // and null is returned.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 of 100; try-with-resources closes the stream before the file is
            // returned, and an error while closing also gives null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
