/*
 * Robolectric tests of the home screen. They check its title, tiles and ad banner online and
 * offline, which screens the tiles and menu items start, the daily badge, the notification
 * permission request and the rating dialog. Most tests start the screen through home(), which
 * turns the network on and waits for the badge. Started intents are then read back one at a time
 * with nextStarted, and preferences are reached through app().
 */
package bridavia.imagensbomdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.favorites.FavoritesActivity;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.main.MainActivity;
import bridavia.imagensbomdia.presentation.others.OthersActivity;
import bridavia.imagensbomdia.presentation.sobre.SobreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingsPrefs;

public class HomeScreenTest extends ScreenTestBase {

    private MainActivity home() throws InterruptedException {
        setOnline(true);
        MainActivity main = start(MainActivity.class, new Intent());
        // Waits until dailyBadge is set, since the badge and menu tests read it right after home()
        // returns.
        waitFor(() -> main.dailyBadge != null);
        return main;
    }

    @Test
    public void launcherOpensTheHomeWithItsTilesAndBanner() throws Exception {
        setOnline(true);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work posted to the main looper so the banner child is in place before the
        // asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Início", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        // Each of the five category tiles must be visible.
        for (int tile : new int[] {R.id.fl_diarias, R.id.fl_bom_dia, R.id.fl_boa_tarde, R.id.fl_boa_noite, R.id.fl_outras}) {
            assertTrue(shown(main.findViewById(tile)));
        }
        FrameLayout banner = main.findViewById(R.id.ad_view_container);
        // Online, the banner container's first child is a text view labelled Anúncio.
        assertEquals("Anúncio", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void offlineHomeHasNoBanner() {
        setOnline(false);
        MainActivity main = start(MainActivity.class, new Intent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Offline, nothing is added to the banner container.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void tilesOpenTheirCategoryAndOutrasTheOthers() throws Exception {
        MainActivity main = home();
        String[] names = {"Diárias", "Bom dia", "Boa tarde", "Boa noite"};
        int[] tiles = {R.id.fl_diarias, R.id.fl_bom_dia, R.id.fl_boa_tarde, R.id.fl_boa_noite};
        // tiles[i] pairs with names[i]. Each of the four image tiles starts ImagesActivity with
        // its name as both category and title, plus a non-null code extra.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent opened = nextStarted();
            assertEquals(ImagesActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(names[i], opened.getStringExtra("category"));
            assertEquals(names[i], opened.getStringExtra("title"));
            assertNotNull(opened.getStringExtra("code"));
        }
        // Outras, unlike the other tiles, opens OthersActivity.
        main.findViewById(R.id.fl_outras).performClick();
        assertEquals(OthersActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dailyBadgeShowsOnTheDaysFirstLookOnlyAndOpensTheDailyImages() throws Exception {
        MainActivity main = home();
        // The first home of the test shows the "!" badge. Choosing the daily menu item hides it
        // and starts DailyActivity.
        assertEquals("!", main.dailyBadge.getText().toString());
        assertTrue(shown(main.dailyBadge));
        shadowOf(main).clickMenuItem(R.id.action_dia);
        assertEquals(View.GONE, main.dailyBadge.getVisibility());
        assertEquals(DailyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A fresh home opened after the badge was seen keeps it hidden.
        assertFalse(shown(home().dailyBadge));
    }

    @Test
    public void menuItemsOpenTheirScreensOrToast() throws Exception {
        MainActivity main = home();
        // With no stored favorites, the menu item only shows a toast and starts nothing.
        shadowOf(main).clickMenuItem(R.id.action_favoritas);
        assertEquals("Você não possui favoritas", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Storing a JSON array holding one id under favoritos_imagens makes the same item open
        // FavoritesActivity. commit writes it synchronously before the click.
        app().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putString("favoritos_imagens", "[\"natal1\"]").commit();
        shadowOf(main).clickMenuItem(R.id.action_favoritas);
        assertEquals(FavoritesActivity.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_configuracoes);
        assertEquals(SobreActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Share sends a text that contains the app's store id.
        shadowOf(main).clickMenuItem(R.id.action_indicar);
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=bridavia.imagensbomdia"));

        shadowOf(main).clickMenuItem(R.id.action_avaliar);
        assertEquals("market://details?id=bridavia.imagensbomdia", nextStarted().getDataString());
        // With checkActivities(true) the shadow refuses intents that no activity resolves. The
        // second rate tap therefore falls back to the Play Store toast.
        shadowOf(app()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_avaliar);
        assertEquals("É necessário ter app da Play Store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationPermissionIsAskedOnlyOnce() throws Exception {
        // Clears the cached SettingsPrefs so the first home asks for POST_NOTIFICATIONS. The
        // second home must not ask again.
        SettingsPrefs.instance = null;
        MainActivity first = home();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        MainActivity second = home();
        assertNull(shadowOf(second).getLastRequestedPermission());
    }

    @Test
    public void comingBackAsksForARatingOnlyWithThePlayStore() throws Exception {
        setOnline(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Three returns to the foreground without the Play Store installed show no dialog.
        for (int i = 0; i < 3; i++) main.pause().stop().restart().start().resume();
        assertNull(ShadowDialog.getLatestDialog());

        // Registers a package named com.android.vending so the app finds the Play Store. Two more
        // returns then show a dialog.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Google Play Store";
        shadowOf(app().getPackageManager()).installPackage(store);
        main.pause().stop().restart().start().resume();
        main.pause().stop().restart().start().resume();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
