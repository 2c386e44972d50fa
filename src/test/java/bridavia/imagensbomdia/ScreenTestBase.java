/*
 * Base for the screen tests, run under Robolectric. Once per test class it starts ImageServer on a
 * free port over stubs/server-data and puts its base URL in the system property "imagens.server",
 * then stops it after the class. Before each test it resets two static library caches that would
 * otherwise keep objects from an earlier test's Application. The static helpers switch
 * connectivity, start screens, pump the main looper while waiting, and read started intents and
 * view visibility.
 */
package bridavia.imagensbomdia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import imageserver.ImageServer;

/** The screens' tests: the image server stand-in on a free port over its sample data. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    /**
     * One server is shared by all tests of a class: startServer sets it and stopServer stops it.
     */
    static ImageServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick any free port; baseUrl gives the address it actually bound.
        server = ImageServer.start(0, new File("stubs/server-data"));
        System.setProperty("imagens.server", server.baseUrl());
    }

    /**
     * Lifecycle keeps its AndroidViewModel factory, with the first test's Application, in a static
     * field, and FileProvider its roots, in the first test's folders: each test starts without them.
     */
    @Before
    public void forgetTheLastTestsApplication() throws Exception {
        // Private static fields are looked up by name; if a library version lacks sInstance or
        // sCache, getDeclaredField throws NoSuchFieldException and every test fails here.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // The receiver is null because the field is static.
        factory.set(null, null);
        // The map is cleared in place instead of being replaced, so FileProvider keeps using the
        // same map object.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Online sets a connected Wi-Fi NetworkInfo together with Wi-Fi NetworkCapabilities, so
     * queries through either API see a connection; offline clears the active network info.
     */
    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (online) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // The capabilities are keyed by cm.getActiveNetwork(), so they must be set after the
            // active network info.
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        }
    }

    /** Runs the main looper until the condition holds, for about 5 s at most (the clock here is Robolectric's). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds returns at
        // once; with 500 rounds of 10 ms the limit is about 5 s of real time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            shadowOf(Looper.getMainLooper()).idle();
            // Idle runs the tasks already posted to the main looper; the real sleep gives
            // background threads time to post more.
            Thread.sleep(10);
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent and points it at the screen, so callers pass a bare
        // Intent with only extras; setup runs create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
    }

    static Intent nextStarted() {
        // Each call takes the next recorded intent off the queue and returns null when none is
        // left.
        return shadowOf(app()).getNextStartedActivity();
    }

    static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown; the visibility of parent views is not
        // checked.
        return view.getVisibility() == View.VISIBLE;
    }
}
