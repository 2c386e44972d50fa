/*
 * Robolectric tests for Android compatibility helpers: offset transforms through a matrix, padding
 * set from font metrics, line spacing, text layout parameters, action-mode callback wrapping, a
 * cached color state list, permission checks and requests, and receiver registration. Branches
 * that depend on the platform version are reached through onSdk, which overwrites
 * Build.VERSION.SDK_INT by reflection for the length of a body and restores it in a finally block,
 * so a failing assertion inside cannot leave a wrong SDK for the tests that follow.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.text.TextDirectionHeuristics;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.View;

import java.lang.reflect.Proxy;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilsAndroidTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs body as if on another API level. */
    private static void onSdk(int sdk, Runnable body) {
        int old = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            body.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", old);
        }
    }

    @Test
    public void transformOffsetMapsThroughTheMatrix() {
        Matrix matrix = new Matrix();
        matrix.setTranslate(3f, 4f);
        // Translating by (3, 4) moves the packed point (1, 2) to (4, 6).
        assertEquals(Offsets.pack(4f, 6f), MiscUtils.transformOffset(Offsets.pack(1f, 2f), new MatrixMapper(matrix)));
    }

    @Test
    public void baselinesAndLineSpacing() {
        CompatTextView view = new CompatTextView(app);
        Paint.FontMetricsInt metrics = view.getPaint().getFontMetricsInt();
        MiscUtils.setFirstBaselineTop(view, 40);
        // Font metric top is negative above the baseline, so the top padding is 40 less the font's
        // rise to its top, which puts the first baseline 40 pixels down.
        assertEquals(40 + metrics.top, view.getPaddingTop());
        MiscUtils.setLastBaselineBottom(view, 30);
        // Metric bottom is the drop below the baseline, so subtracting it places the last baseline
        // 30 pixels above the bottom edge.
        assertEquals(30 - metrics.bottom, view.getPaddingBottom());
        int fontHeight = view.getPaint().getFontMetricsInt(null);
        MiscUtils.setLineSpacingCompat(view, fontHeight + 5);
        // Asking for a line height five pixels above the font's own height leaves an extra spacing
        // of exactly 5.
        assertEquals(5f, view.getLineSpacingExtra(), 0f);
        // A negative line height is refused.
        assertThrows(IllegalArgumentException.class, () -> MiscUtils.setLineSpacingCompat(view, -1));
    }

    @Test
    public void createTextLayoutParamsReadsTheView() {
        CompatTextView view = new CompatTextView(app);
        view.setBreakStrategy(1);
        view.setHyphenationFrequency(2);
        // Break strategy and hyphenation frequency are copied from the view.
        TextMetricsParams params = MiscUtils.createTextLayoutParams(view);
        assertEquals(1, params.breakStrategy);
        assertEquals(2, params.hyphenationFrequency);

        onSdk(27, () -> {
            CompatTextView rtl = new CompatTextView(app) {
                @Override public int getTextDirection() { return View.TEXT_DIRECTION_RTL; } // as resolved
            };
            // At SDK 27 an RTL direction maps to the RTL heuristic and an unset one to
            // first-strong LTR, while a view showing a password transformation gets plain LTR.
            assertSame(TextDirectionHeuristics.RTL, MiscUtils.createTextLayoutParams(rtl).textDirection);
            assertSame(TextDirectionHeuristics.FIRSTSTRONG_LTR, MiscUtils.createTextLayoutParams(view).textDirection);
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
            assertSame(TextDirectionHeuristics.LTR, MiscUtils.createTextLayoutParams(view).textDirection);
        });
    }

    @Test
    public void callbacksAreWrappedOnlyOnApi26And27() {
        CompatTextView view = new CompatTextView(app);
        ActionMode.Callback plain = (ActionMode.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ActionMode.Callback.class}, (p, m, a) -> null);
        // At the test's default SDK the callback comes back unwrapped, and unwrapCallback returns
        // the inner callback of a wrapper.
        assertSame(plain, MiscUtils.wrapCallback(plain, view));
        CallbackWrapper wrapper = new CallbackWrapper(plain, view);
        assertSame(plain, MiscUtils.unwrapCallback(wrapper));
        onSdk(26, () -> {
            // At SDK 26 wrapping adds a CallbackWrapper around the callback, but an existing
            // wrapper is returned as it is rather than wrapped twice.
            ActionMode.Callback wrapped = MiscUtils.wrapCallback(plain, view);
            assertSame(plain, ((CallbackWrapper) wrapped).wrapped);
            assertSame(wrapper, MiscUtils.wrapCallback(wrapper, view));
        });
    }

    @Test
    public void colorStateListIsInflatedOnceThenCached() {
        int id = androidx.appcompat.R.color.abc_search_url_text;
        ColorStateList first = MiscUtils.getColorStateListCompat(app, id);
        // The inflated list's default color equals the normal color resource it is built from.
        assertEquals(app.getResources().getColor(androidx.appcompat.R.color.abc_search_url_text_normal, null),
                first.getDefaultColor());
        // A second lookup of the same id returns the cached instance.
        assertSame(first, MiscUtils.getColorStateListCompat(app, id));
    }

    @Test
    public void permissionsAndReceivers() {
        String dynamic = app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        // Until the package-specific permission is granted, asking for it throws.
        assertThrows(IllegalStateException.class, () -> MiscUtils.getDynamicReceiverPermission(app));
        shadowOf(app).grantPermissions(dynamic, Manifest.permission.CAMERA);
        assertEquals(dynamic, MiscUtils.getDynamicReceiverPermission(app));

        // Results follow the PackageManager codes, 0 for granted and -1 for denied, and a null
        // permission name throws.
        assertEquals(0, MiscUtils.checkSelfPermissionCompat(app, Manifest.permission.CAMERA));
        assertEquals(-1, MiscUtils.checkSelfPermissionCompat(app, Manifest.permission.RECORD_AUDIO));
        assertThrows(NullPointerException.class, () -> MiscUtils.checkSelfPermissionCompat(app, null));
        // Notification permission is denied at the default SDK but counts as granted at SDK 32.
        assertEquals(-1, MiscUtils.checkSelfPermissionCompat(app, Manifest.permission.POST_NOTIFICATIONS));
        onSdk(32, () -> assertEquals(0, // notifications are enabled
                MiscUtils.checkSelfPermissionCompat(app, Manifest.permission.POST_NOTIFICATIONS)));

        int[] received = {0};
        MiscUtils.registerReceiverCompat(app, new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { received[0]++; }
        }, new IntentFilter("unnamed.TEST"));
        // Delivery happens only when the main looper runs its queue, so idle must run before the
        // count is checked.
        app.sendBroadcast(new Intent("unnamed.TEST"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
    }

    @Test
    public void requestPermissionsLeavesOutNotificationsBelowApi33() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        String notify = Manifest.permission.POST_NOTIFICATIONS;
        MiscUtils.requestPermissionsCompat(activity, new String[]{notify, Manifest.permission.CAMERA}, 7);
        // At the default SDK both permissions are passed through in order.
        assertArrayEquals(new String[]{notify, Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        onSdk(32, () -> {
            MiscUtils.requestPermissionsCompat(activity, new String[]{notify, Manifest.permission.READ_CONTACTS}, 8);
            // At SDK 32 the notification permission is dropped from the request; when it was the
            // only one, no request is made, so the last request code stays 8.
            assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, shadow.getLastRequestedPermission().requestedPermissions);
            MiscUtils.requestPermissionsCompat(activity, new String[]{notify}, 9);
            assertEquals(8, shadow.getLastRequestedPermission().requestCode);
        });
        // An empty permission name is refused before any request is sent, leaving code 8 as the
        // last one recorded.
        assertThrows(IllegalArgumentException.class,
                () -> MiscUtils.requestPermissionsCompat(activity, new String[]{""}, 10));
        assertEquals(8, shadow.getLastRequestedPermission().requestCode);
    }
}
