/*
 * Gets a content Uri for the bitmap on whatever thread runs this task, then posts to
 * ShareUtil.mainHandler so that the intent and any toast are handled on the main thread. The share
 * goes only to the app named by packageName, not to a chooser.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import bridavia.imagensbomdia.presentation.share.ShareActivity;

/** Sends the image to one app, named by its package; off the main thread, then on it. */
public final class DispatchingTask implements Runnable {

    public final ShareActivity activity;
    public final Bitmap bitmap;
    public final String packageName;

    public DispatchingTask(ShareActivity activity, Bitmap bitmap, String packageName, int kind) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.packageName = packageName;
    }

    @Override
    public final void run() {
        // This is done before posting, so the main thread gets only the finished Uri; a null Uri
        // becomes the failure toast there.
        Uri uri = BitmapUtil.getImageUri(activity, bitmap);
        ShareUtil.mainHandler.post(() -> {
            if (uri == null) {
                activity.showFailureToast();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Limiting the send to one package means startActivity throws
            // ActivityNotFoundException when that app is not installed or cannot take the intent,
            // which the catch turns into a short toast.
            intent.setPackage(packageName);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this read grant the receiving app could not open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity.getApplicationContext(), "Aplicativo não instalado.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
