/*
 * Robolectric tests, with legacy graphics mode, for helper classes in the unnamed package. Each
 * test builds the helper directly with plain Android objects and checks only what can be seen from
 * outside. The helpers covered are a bitmap pool key and a center-crop transform, a list popup, a
 * saved-state restorer, animation listeners, animator utilities, SDK wrappers and a task runnable
 * that picks its action by a code.
 */
package unnamed;

import static org.junit.Assert.*;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ArrayAdapter;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.storage.StorageTask;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AndroidLibraryFilesTest {

    /**
     * Robolectric gives each test its own application, so this field is set again for each test
     * instance.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bitmapKeyEqualsBySizeAndConfigAndGoesBackToItsPool() {
        KeyPoolBase pool = new KeyPoolBase();
        // Both keys share one pool, so offering either one returns it there.
        BitmapKey key = new BitmapKey(pool), same = new BitmapKey(pool);
        key.size = same.size = 10;
        assertEquals(same, key);
        assertEquals(310, key.hashCode());
        assertEquals("[10](null)", key.toString());
        // Only one key gets a config at first: unequal configs make the keys differ even when the
        // sizes match.
        key.config = Bitmap.Config.ARGB_8888;
        assertNotEquals(same, key);
        same.config = Bitmap.Config.ARGB_8888;
        assertEquals(same, key);
        assertEquals("[10](ARGB_8888)", key.toString());
        key.offer();
        // offer puts the key back at the head of the pool's keys, where peek finds the same
        // instance.
        assertSame(key, pool.keys.peek());
    }

    @Test
    public void centerCropScalesToFillIntoAPooledBitmap() throws Exception {
        List<Bitmap> handedOut = new ArrayList<>();
        // The pool lambda records each bitmap it hands out, which shows whether the crop asked the
        // pool for a target.
        BitmapPoolStore pool = (width, height, config) -> {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config);
            handedOut.add(bitmap);
            return bitmap;
        };
        CenterCrop crop = new CenterCrop();
        Bitmap fits = Bitmap.createBitmap(100, 50, Bitmap.Config.RGB_565);
        // A source that already has the requested size comes back as the same object, and nothing
        // is taken from the pool.
        assertSame(fits, crop.transformBitmap(pool, fits, 100, 50));
        assertTrue(handedOut.isEmpty());
        Bitmap wide = Bitmap.createBitmap(200, 100, Bitmap.Config.RGB_565);
        // A 200×100 source must fill 100×100, so part of its width is cut off; the result is the
        // one bitmap taken from the pool.
        Bitmap cropped = crop.transformBitmap(pool, wide, 100, 100);
        assertEquals(List.of(cropped), handedOut);
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Bitmap.Config.RGB_565, cropped.getConfig());
        // The result keeps the source's RGB_565 config and has no alpha channel.
        assertFalse(cropped.hasAlpha());
        Bitmap tall = Bitmap.createBitmap(10, 40, Bitmap.Config.ALPHA_8);
        // With the config cleared, the crop falls back to ARGB_8888 for its 20×20 result.
        tall.setConfig(null);
        assertEquals(Bitmap.Config.ARGB_8888, crop.transformBitmap(pool, tall, 20, 20).getConfig());

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        crop.updateCacheKey(digest);
        // The cache key adds exactly ID_BYTES to the digest, so both digests match byte for byte.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(CenterCrop.ID_BYTES), digest.digest());
    }

    /**
     * Counts every show call, including the calls the popup makes itself when its adapter changes.
     */
    static class CountingPopup extends ListPopup {
        int shows;
        CountingPopup(View anchor, ArrayAdapter<String> adapter) { super(anchor, adapter); }
        @Override public void show() { shows++; super.show(); }
    }

    @Test
    public void popupFollowsItsAdapterOnlyWhileShowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("a")));
        CountingPopup popup = new CountingPopup(anchor, adapter);
        // A change notified before the first show does not show the popup.
        adapter.notifyDataSetChanged();
        assertEquals(0, popup.shows);
        assertFalse(popup.popup.isShowing());
        popup.show();
        // While the popup is showing, adding an item makes it call show again, so the count
        // reaches 2.
        adapter.add("b");
        assertEquals(2, popup.shows);
        assertTrue(popup.popup.isShowing());
        // Invalidating the adapter's data dismisses the popup.
        adapter.notifyDataSetInvalidated();
        assertFalse(popup.popup.isShowing());
    }

    @Test
    public void stateRestorerSavesBothKindsOfBundle() {
        // The activity is only built and never created, and a restorer made from it saves an empty
        // bundle.
        BaseCompatActivity activity = Robolectric.buildActivity(BaseCompatActivity.class).get();
        assertTrue(new StateRestorer(activity).saveState().isEmpty());

        StateRegistry registry = new StateRegistry();
        StateRestorer restorer = new StateRestorer(registry);
        // Building a restorer on a registry registers it as the provider under
        // "androidx.savedstate.Restarter".
        assertSame(restorer, registry.providers.get("androidx.savedstate.Restarter"));
        ((Set) restorer.state).add("b.B");
        ((Set) restorer.state).add("a.A");
        // The saved list keeps the order of insertion, and "c.C", added after saving, does not
        // appear in it, so the bundle holds its own list.
        Bundle saved = restorer.saveState();
        ((Set) restorer.state).add("c.C");
        assertEquals(List.of("b.B", "a.A"), saved.getStringArrayList("classes_to_restore"));
    }

    @Test
    public void viewAnimationListenerSetsVisibility() {
        View view = new View(context);
        view.setVisibility(View.INVISIBLE);
        ValueAnimator ending = ValueAnimator.ofInt(0, 1);
        // On start the listener makes the view visible, and on end it applies the given GONE.
        ending.addListener(new ViewAnimationListener(new VisibilityTarget(view), View.GONE));
        ending.start();
        assertEquals(View.VISIBLE, view.getVisibility());
        ending.end();
        assertEquals(View.GONE, view.getVisibility());

        ValueAnimator cancelled = ValueAnimator.ofInt(0, 1);
        cancelled.addListener(new ViewAnimationListener(new VisibilityTarget(view), View.GONE));
        cancelled.start();
        // Android calls onAnimationEnd after onAnimationCancel, yet the view stays visible, so the
        // listener skips the final visibility once an animation is cancelled.
        cancelled.cancel();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void viewAnimationListenerReportsAGroupOnce() {
        AnimatorGroup group = new AnimatorGroup();
        StringBuilder reported = new StringBuilder();
        group.listener = new GroupAnimationListener() {
            @Override public void onAnimationStart() { reported.append("start "); }
            @Override public void onAnimationEnd() { reported.append("end "); }
        };
        // One listener is shared by both animators of the group: it reports the start when the
        // first one starts and the end only when the last one ends, clearing running.
        ViewAnimationListener listener = new ViewAnimationListener(group);
        group.animators.add(ValueAnimator.ofInt(0, 1));
        group.animators.add(ValueAnimator.ofInt(0, 1));
        group.animators.forEach(animator -> animator.addListener(listener));
        // Two runs show that the listener resets between runs: the second start and end are
        // reported again.
        for (int run = 0; run < 2; run++) {
            group.running = true;
            group.animators.forEach(animator -> animator.start());
            assertEquals(run == 0 ? "start " : "start end start ", reported.toString());
            group.animators.get(0).end();
            assertTrue(group.running);
            group.animators.get(1).end();
            assertFalse(group.running);
        }
        assertEquals("start end start end ", reported.toString());
    }

    @Test
    public void animatorUtilsMeasuresAndSeeksSets() {
        ValueAnimator first = ValueAnimator.ofInt(0, 100).setDuration(100);
        ValueAnimator second = ValueAnimator.ofInt(0, 100).setDuration(100);
        // A null interpolator makes ValueAnimator run linearly, so 50 ms out of 100 gives the
        // value 50.
        first.setInterpolator(null);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(first, second);
        // Two 100 ms animators played one after another last 200 ms.
        assertEquals(200, AnimatorUtils.getTotalDuration(set));
        AnimatorUtils.setCurrentPlayTime(set, 50);
        assertEquals(50, first.getAnimatedValue());
        // setCurrentPlayTime treats its argument as an AnimatorSet, so a plain ValueAnimator
        // throws ClassCastException.
        assertThrows(ClassCastException.class, () -> AnimatorUtils.setCurrentPlayTime(first, 50));
    }

    @Test
    public void sdkCompatUtilsCallsTheNewerApis() throws Exception {
        // Only the date is kept: 23:59 on 6 May still formats as "2024-05-06".
        assertEquals("2024-05-06", SdkCompatUtils.formatIsoDate(LocalDateTime.of(2024, 5, 6, 23, 59)));
        // 1000 s after the epoch is 00:16:40 UTC.
        assertEquals(OffsetDateTime.of(1970, 1, 1, 0, 16, 40, 0, ZoneOffset.UTC),
                SdkCompatUtils.atUtcOffset(Instant.ofEpochSecond(1000)));

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Before it is created the channel is not found, and null is returned.
        assertNull(SdkCompatUtils.getAvailabilityChannel(manager));
        manager.createNotificationChannel(SdkCompatUtils.newAvailabilityChannel("Avisos"));
        assertEquals("Avisos", SdkCompatUtils.getAvailabilityChannel(manager).getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, SdkCompatUtils.getAvailabilityChannel(manager).getImportance());

        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context, "Job"));
        SdkCompatUtils.setStorageNotLow(builder, true);
        SdkCompatUtils.setBatteryNotLow(builder, true);
        assertTrue(builder.build().isRequireStorageNotLow() && builder.build().isRequireBatteryNotLow());

        TextPaint paint = new TextPaint();
        SdkCompatUtils.setFontVariation(paint, "'wght' 700");
        assertEquals("'wght' 700", paint.getFontVariationSettings());

        Path file = File.createTempFile("sdk", ".tmp").toPath();
        // The second call on a missing file must not throw.
        SdkCompatUtils.deleteIfExists(file);
        assertFalse(Files.exists(file));
        SdkCompatUtils.deleteIfExists(file);

        TextInputLayout layout = new TextInputLayout(context);
        SdkCompatUtils.setImportantForAutofill(layout);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, layout.getImportantForAutofill());
    }

    @Test
    public void taskRunnableDispatchesByCode() {
        StringBuilder ran = new StringBuilder();
        // Codes 0, 2 and 7 run the runnable inside a StorageTask, a TransactionRunner and a
        // WorkInitializer, in the order they are called.
        new TaskRunnable(new StorageTask(() -> ran.append("storage ")), 0).run();
        new TaskRunnable(new TransactionRunner(() -> ran.append("transaction ")), 2).run();
        new TaskRunnable(new WorkInitializer(() -> ran.append("work ")), 7).run();
        assertEquals("storage transaction work ", ran.toString());

        TextInputLayout layout = new TextInputLayout(context);
        // Measuring and laying out first clears the pending layout request, so a later true can
        // only come from code 1.
        layout.measure(0, 0);
        layout.layout(0, 0, 10, 10);
        assertFalse(layout.isLayoutRequested());
        new TaskRunnable(layout, 1).run();
        assertTrue(layout.isLayoutRequested());

        IllegalStateException crash = new IllegalStateException();
        // Code 3 throws the given exception object itself.
        assertSame(crash, assertThrows(IllegalStateException.class, new TaskRunnable(crash, 3)::run));
        // The target is cast by code, so a view passed with code 0 fails with ClassCastException.
        assertThrows(ClassCastException.class, new TaskRunnable(layout, 0)::run);
    }
}
