/*
 * Runs one of many deferred actions chosen by an integer code, so a single Runnable class can be
 * posted to handlers, executors or views. Each instance holds the code plus a target and a data
 * object. run casts both to the types that code expects, then either forwards them to a static
 * method or does the work inline, such as adding list pages, opening the share sheet, scaling
 * bitmaps and attaching a fragment. A code paired with objects of the wrong types fails with
 * ClassCastException only when run executes. Case 18 posts a new instance with code 19, which
 * moves the follow-up work onto the view's thread.
 */
package unnamed;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.OnProgressListener;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.core.ActivityScope;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.remote.ConnectivityMonitor;
import com.google.firebase.firestore.remote.RemoteStore;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.ExponentialBackoff;
import com.google.firebase.messaging.ImageDownload;

import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.favorites.FavoritesActivity;
import bridavia.imagensbomdia.presentation.share.ShareActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DispatchingRunnable implements Runnable {
    /**
     * Selects the branch in run; any code outside 0 to 27 falls to the default branch.
     */
    public final int action;
    public final Object target;
    public final Object data;

    /**
     * All fields are final, so the action and its objects are fixed at construction.
     */
    public DispatchingRunnable(int action, Object target, Object data) {
        this.target = target;
        this.data = data;
        this.action = action;
    }

    /**
     * Fixes the code at 8, so run passes view and rect to TransitionHelper.applyBounds.
     */
    public DispatchingRunnable(TransitionHelper transitionHelper, View view, Rect rect) {
        this.action = 8;
        this.target = view;
        this.data = rect;
    }

    @Override
    public final void run() {
        byte bytesArray[];
        Bitmap imageMiniature;
        Uri selectedUri;
        Intent intent;

        switch (action) {
            case 0:
                // Most cases only cast target and data and forward them to a static method of the
                // named type; their behaviour lives there.
                ActivityScope.a((FragmentActivity) this.target, (Runnable) this.data);
                break;
            case 1:
                ActivityScope.b((Activity) this.target, (Runnable) this.data);
                break;
            case 2:
                TaskSequencer sequencer = (TaskSequencer) this.target;
                Runnable runnable = (Runnable) this.data;
                try {
                    runnable.run();
                } finally {
                    // scheduleNext runs in finally, so the sequencer advances even when the task
                    // throws; the exception still leaves run afterwards.
                    sequencer.scheduleNext();
                }
                break;
            case 3:
                AsyncQueue.e((AsyncQueue) this.target, (AsyncQueue.TimerId) this.data);
                break;
            case 4:
                Callables.a((NameSupplier) this.target, (Runnable) this.data);
                break;
            case 5: {
                DailyActivity dailyActivity = (DailyActivity) this.target;
                ArrayList imageObjectList = (ArrayList) this.data;

                ImageAdapter adapter = dailyActivity.imageAdapter;
                ArrayList<Object> rows = adapter.items;
                // The size is read before addAll so the insertion notice starts at the old end:
                // with 20 rows and 10 new items, positions 20 to 29 are reported as inserted.
                int size = rows.size();
                rows.addAll(imageObjectList);
                adapter.notifyItemRangeInserted(size, imageObjectList.size());
                if (adapter.loadMoreListener != null) {
                    // loading is cleared only when a listener exists and the batch filled a whole
                    // page; a shorter batch leaves loading as it was.
                    if (imageObjectList.size() == adapter.pageSize) {
                        adapter.loading = false;
                    }
                }
                break;
            }
            case 6:
                DefaultFirebaseAppCheck.a((DefaultFirebaseAppCheck) this.target, (AppCheckToken) this.data);
                break;
            case 7:
                DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) this.target, (TaskCompletionSource) this.data);
                break;
            case 8:
                TransitionHelper.applyBounds((View) this.target, (Rect) this.data);
                break;
            case 9: {
                TransitionEffect transitionEffect = (TransitionEffect) this.target;

                androidx.fragment.app.x operation = (androidx.fragment.app.x) this.data;
                transitionEffect.complete();

                // The completion is logged only when FragmentManager has verbose logging on;
                // complete runs either way.
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation " + operation + " has completed");
                }
                break;
            }
            case 10:
                ExponentialBackoff.a((ExponentialBackoff) this.target, (Runnable) this.data);
                break;
            case 11: {
                FavoritesActivity favoritesActivity = (FavoritesActivity) this.target;
                ArrayList imageObjectList = (ArrayList) this.data;
                // Hides the loading, offline and empty views and shows the list and ad container
                // before the adapter is attached.
                favoritesActivity.loadingLayout.setVisibility(View.GONE);
                favoritesActivity.offlineLayout.setVisibility(View.GONE);
                favoritesActivity.recyclerView.setVisibility(View.VISIBLE);
                favoritesActivity.emptyLayout.setVisibility(View.GONE);
                favoritesActivity.adViewContainer.setVisibility(View.VISIBLE);
                // Reverses the passed list in place, so the caller's list changes too and its last
                // item is shown first.
                Collections.reverse(imageObjectList);
                // A new adapter is built on every run rather than updating the one already
                // attached.
                FavoritesAdapter favoritesAdapter = new FavoritesAdapter(favoritesActivity, imageObjectList, favoritesActivity);
                favoritesActivity.recyclerView.setAdapter(favoritesAdapter);
                break;
            }
            case 12:
                FirebaseFirestore.a((FirebaseFirestore) this.target, (TaskCompletionSource) this.data);
                break;
            case 13:
                FirestoreClient.o((FirestoreClient) this.target, (TaskCompletionSource) this.data);
                break;
            case 14:
                FirestoreClient.v((FirestoreClient) this.target, (User) this.data);
                break;
            case 15:
                FirestoreClient firestoreClient = (FirestoreClient) this.target;
                // The list is passed first and the client second, the reverse order of the other
                // FirestoreClient cases.
                FirestoreClient.s((List) this.data, firestoreClient);
                break;
            case 16:
                ImageDownload.a((ImageDownload) this.target, (TaskCompletionSource) this.data);
                break;
            case 17:
                selectedUri = (Uri) this.target;
                Context actContext = (Context) this.data;

                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The new-task flag is added only on Android P and later.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setDataAndType(selectedUri, actContext.getContentResolver().getType(selectedUri));
                intent.setClipData(ClipData.newRawUri("", selectedUri));
                intent.putExtra(Intent.EXTRA_STREAM, selectedUri);
                intent.setType("image/*");

                // The chooser wraps the send intent, so the user picks a target each time, under
                // the given title.
                Intent shareIntent = Intent.createChooser(intent, "Compartilhar com:");

                // Every activity that matches the plain send intent gets read and write permission
                // on the URI, so whichever target is picked from the chooser can open it.
                List<ResolveInfo> resInfoList = actContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    actContext.grantUriPermission(packageName, selectedUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                actContext.startActivity(shareIntent);
                break;
            case 18:
                imageMiniature = (Bitmap) this.target;
                View view = (View) this.data;

                try {
                    // Halves both sides, so a 1080 by 1920 bitmap becomes 540 by 960 before it is
                    // JPEG-encoded at quality 95.
                    int targetWidth = imageMiniature.getWidth() / 2;
                    int targetHeight = imageMiniature.getHeight() / 2;
                    final Bitmap resized = Bitmap.createScaledBitmap(imageMiniature, targetWidth, targetHeight, true);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                    bytesArray = baos.toByteArray();

                    // Only results of at most 800000 bytes are passed on; larger ones are dropped
                    // with no message, and any exception is printed and swallowed, so nothing is
                    // posted.
                    if (bytesArray.length <= 800000) {
                        // view.post runs code 19 on the view's UI thread, where it starts the
                        // share activity.
                        view.post(new DispatchingRunnable(19, view, bytesArray));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                View v = (View) this.target;
                bytesArray = (byte[]) this.data;

                intent = new Intent(v.getContext(), ShareActivity.class);
                // The encoded bytes travel as the "image" extra of the intent that opens
                // ShareActivity.
                intent.putExtra("image", bytesArray);
                v.getContext().startActivity(intent);

                break;
            case 20:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.target, (JobParameters) this.data);
                break;
            case 21:
                LoadBundleTask.a((LoadBundleTask) this.target, (OnProgressListener) this.data);
                break;
            case 22:
                LocalStore.h((LocalStore) this.target, (BundleMetadata) this.data);
                break;
            case 23:
                LocalStore.q((LocalStore) this.target, (LocalStoreRequest) this.data);
                break;
            case 24:
                RemoteStore.a((RemoteStore) this.target, (ConnectivityMonitor.NetworkStatus) this.data);
                break;
            case 25:
                ((FontRetrievalCallback) this.target).onFontRetrieved((Typeface) this.data);
                break;
            case 26:
                FragmentActivity fragmentActivity = (FragmentActivity) this.target;
                PermissionCheckFragment permissionFragment = (PermissionCheckFragment) this.data;
                FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
                // The fragment is added with no container, so it has no view, and it can be
                // found later by its tag. commitAllowingStateLoss allows the commit even after
                // state was saved.
                fragmentManager.beginTransaction().add(permissionFragment, "PERMISSION_FRAGMENT_CHECK").commitAllowingStateLoss();
                break;
            case 27:
                Bitmap bitmap;
                ShareActivity shareActivity = (ShareActivity) this.target;
                byte[] imageBytes = (byte[]) this.data;
                final int MAX_DIMENSION = 800;
                BitmapFactory.Options op = new BitmapFactory.Options();
                int imageWidth;
                int imageHeight;
                int scaleFactor;
                op.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and
                // returns no bitmap.
                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, op);
                imageHeight = op.outHeight;
                imageWidth = op.outWidth;
                scaleFactor = 1;

                // Double the sample size while both halved dimensions still reach the limit
                if (imageHeight > MAX_DIMENSION || imageWidth > MAX_DIMENSION) {
                    final int halfHeight = imageHeight / 2;
                    final int halfWidth = imageWidth / 2;
                    // Example: a 4000 by 3000 image gives halves of 2000 and 1500; at factor 1
                    // both reach 800, so the factor becomes 2, then 1500 / 2 = 750 stops the loop
                    // and the image decodes at about 2000 by 1500. A 900 by 900 image keeps factor
                    // 1.
                    while ((halfHeight / scaleFactor) >= MAX_DIMENSION && (halfWidth / scaleFactor) >= MAX_DIMENSION) {
                        scaleFactor *= 2;
                    }
                }

                // The factor is always a power of two, starting at 1, and the flag is cleared so
                // the second decode returns pixels.
                op.inSampleSize = scaleFactor;
                op.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, op);
                // If the bytes cannot be decoded, decodeByteArray returns null and that null is
                // stored.
                shareActivity.sharedImage = bitmap;
                break;
            default: {
                // Any code not matched above lands here and removes the operation from the
                // controller's b and c.
                androidx.fragment.app.f controller = (androidx.fragment.app.f) this.target;
                androidx.fragment.app.x operation = (androidx.fragment.app.x) this.data;
                controller.b.remove(operation);
                controller.c.remove(operation);
            }
        }
    }
}
