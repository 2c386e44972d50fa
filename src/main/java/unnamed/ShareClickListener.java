/*
 * Click handler for the share screen, with the action chosen by scenario. Cases 0 to 3 send
 * ShareActivity.sharedImage to a fixed app package through DispatchingTask with code 11, and case
 * 4 runs ImageSaveTask in scenario 0; both run on ShareUtil.executor. Any other value downloads
 * the image, subject to a daily limit. Every path shows the failure toast when no image is loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import bridavia.imagensbomdia.presentation.share.ShareActivity;

public final class ShareClickListener
        implements View.OnClickListener
{

    public final int scenario;
    public final ShareActivity activity;

    @Override
    public final void onClick(View view)
    {
        // Cases 0 to 3 differ only in the package string handed to DispatchingTask.
        switch (scenario){
            case 3:// telegram
                if (activity.sharedImage != null)
                    ShareUtil.executor.execute(new DispatchingTask(activity, activity.sharedImage, "org.telegram.messenger", 11));
                else
                    activity.showFailureToast();
                break;
            case 2:// instagram
                if (activity.sharedImage != null)
                    ShareUtil.executor.execute(new DispatchingTask(activity, activity.sharedImage, "com.instagram.android", 11));
                else
                    activity.showFailureToast();
                break;
            case 1:// facebook
                if (activity.sharedImage != null)
                    ShareUtil.executor.execute(new DispatchingTask(activity, activity.sharedImage, "com.facebook.katana", 11));
                else
                    activity.showFailureToast();
                break;
            case 0:// whatsapp
                if (activity.sharedImage != null)
                    ShareUtil.executor.execute(new DispatchingTask(activity, activity.sharedImage, "com.whatsapp", 11));
                else
                    activity.showFailureToast();
                break;
            case 4:
                if (activity.sharedImage != null)
                    ShareUtil.executor.execute(new ImageSaveTask(activity, activity.sharedImage, 0));
                else
                    activity.showFailureToast();
                break;
            default:// download
                if (activity.sharedImage != null)
                    try{
                        // The limit check sits inside the try, so an exception from it also clears
                        // the flag and shows the failure toast.
                        boolean dailyDownloadCheck = ShareUtil.canDownloadToday(this.activity);
                        if (!dailyDownloadCheck){
                            Toast toast = Toast.makeText(this.activity.getApplicationContext(), "Limite de imagens baixadas no dia.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        else if(!activity.shareStarted){
                            // The flag is set before downloading, so a throwing download reaches
                            // the catch, which clears the flag and allows a retry.
                            activity.shareStarted = true;
                            ShareUtil.downloadImage(activity, activity.sharedImage);
                        }
                        else{
                            Toast.makeText(activity, "Imagem j\u00e1 baixada!", Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
                        activity.shareStarted = false;
                        activity.showFailureToast();
                    }
                else{
                    activity.showFailureToast();
                }
                break;
        }
    }

    public ShareClickListener(ShareActivity shareActivity, int scenario)
    {
        this.scenario = scenario;
        activity = shareActivity;
    }
}
