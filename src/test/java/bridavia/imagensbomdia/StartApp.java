/*
 * Command-line starter. main starts ImageServer, passes its URL and the arguments to the test
 * through system properties, and runs the nested Screen test with JUnitCore. It prints any failure
 * traces, stops the server and exits with status 0 on success or 1 on failure. Screen.show builds
 * the intent, lets the screen load, then prints its title and texts and saves a picture of it.
 */
package bridavia.imagensbomdia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import imageserver.ImageServer;

/**
 * The start command: serves stubs/server-data by the image server stand-in, opens a screen under
 * Robolectric (the app's host here), prints its title and visible texts and writes
 * target/start-screen.png. Arguments: none for the launcher screen, or an activity (simple or full
 * class name) followed by string extras key=value.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        // The server and the properties must be in place before runClasses, because the test reads
        // them while it runs.
        ImageServer server = ImageServer.start(0, new File("stubs/server-data"));
        System.setProperty("imagens.server", server.baseUrl());
        // Robolectric reads this property when it starts, so it must be set before the test runs.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Robolectric loads Screen in its own class loader: the arguments go over as a property
        System.setProperty("startapp.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            PackageManager packages = context.getPackageManager();
            // With no arguments the joined property is "", and splitting it gives one empty
            // string, so args[0].isEmpty() chooses the package's launch intent.
            String[] args = System.getProperty("startapp.args", "").split("\n");
            Intent intent = packages.getLaunchIntentForPackage(context.getPackageName());
            if (!args[0].isEmpty()) {
                intent = new Intent().setClassName(context, activityName(packages, context.getPackageName(), args[0]));
                for (int i = 1; i < args.length; i++) {
                    // A limit of 2 keeps any later '=' in the value: "a=b=c" gives key "a" and
                    // value "b=c"; a pair without '=' gets an empty value.
                    String[] pair = args[i].split("=", 2);
                    intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
                }
            }
            // asSubclass throws ClassCastException when the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Fifteen rounds of 200 ms give background loads about 3 s.
            for (int i = 0; i < 15; i++) { // lets background loads from the server arrive
                ShadowLooper.idleMainLooper();
                Thread.sleep(200);
            }
            View decor = activity.getWindow().getDecorView();
            ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
            CharSequence title = bar != null ? bar.getTitle() : activity.getTitle(); // a support toolbar's title
            System.out.println(type.getSimpleName() + ": " + title);
            printTexts(decor);
            // A window that was never laid out reports size 0, and createBitmap rejects zero
            // sizes, hence the 1-pixel minimum.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // FileOutputStream does not create folders, so the target folder must already exist.
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        /**
         * Resolves a short name against the manifest's activities: "DailyActivity" matches any
         * name ending in ".DailyActivity", and the first match in manifest order wins. activities
         * is null when no activity is declared. A name that matches nothing is returned unchanged,
         * so a full class name still works.
         */
        private static String activityName(PackageManager packages, String pkg, String name) throws Exception {
            ActivityInfo[] activities = packages.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    return info.name;
                }
            }
            return name;
        }

        /**
         * Walks the view tree depth first and prunes a subtree as soon as a view is not shown.
         * Every TextView with text, buttons included, is printed with its simple class name.
         * Children are visited even when the parent printed text.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
