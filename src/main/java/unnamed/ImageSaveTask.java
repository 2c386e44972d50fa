/*
 * Background job that stores a bitmap and posts the follow-up step to ShareUtil.mainHandler.
 * Scenario 0 gets a URI from BitmapUtil.getImageUri and dispatches it with code 17. Scenario 1 and
 * any other value save to a file through ShareUtil.saveBitmapToFile and post FileShareRunnable
 * with flag 0 or 1 respectively.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageSaveTask
        implements Runnable
{

    public final int scenario;
    public final Context context;
    public final Bitmap bitmap;

    @Override
    public final void run()
    {
        switch (scenario)
        {
            default:
                ShareUtil.mainHandler.post(new FileShareRunnable(ShareUtil.saveBitmapToFile(this.context, bitmap), context, 1));
                break;
            case 1:
                ShareUtil.mainHandler.post(new FileShareRunnable(ShareUtil.saveBitmapToFile(this.context, bitmap), context, 0));
                break;
            case 0:
                Uri uri = BitmapUtil.getImageUri(this.context, bitmap);
                // A null URI ends the task with nothing posted.
                if (uri != null)
                    ShareUtil.mainHandler.post(new DispatchingRunnable(17, uri, context));
                break;
        }

    }

    public ImageSaveTask(Context context, Bitmap bitmap, int scenario)
    {
        this.scenario = scenario;
        this.context = context;
        this.bitmap = bitmap;
    }
}
