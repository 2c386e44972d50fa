/*
 * Robolectric tests of the category image list. They cover the loading and offline panels, image
 * rows mixed with ad rows, the next slice on scrolling, sharing, favorites, retry and reconnect
 * reloads, and the interstitial shown on leaving. loaded() opens Bom dia online and waits for both
 * items and an interstitial. Requests go to the test server whose address the imagens.server
 * system property holds.
 */
package bridavia.imagensbomdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.share.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.AdItem;

public class ImagesScreenTest extends ScreenTestBase {

    private static ImagesActivity open(String category) {
        // Opens the screen with the category name also used as its title.
        return start(ImagesActivity.class, new Intent().putExtra("category", category).putExtra("title", category));
    }

    private static ImagesActivity loaded() throws InterruptedException {
        setOnline(true);
        ImagesActivity images = open("Bom dia");
        // Also waits for the interstitial ad, which the leave test needs already loaded.
        waitFor(() -> images.adapter.items.size() > 0 && images.interstitialAd != null);
        return images;
    }

    @Test
    public void showsTheCategoryInSlicesOfTenWithAdRowsAndTheNextSliceOnScrolling() throws Exception {
        setOnline(true);
        ActivityController<ImagesActivity> screen = Robolectric.buildActivity(ImagesActivity.class,
                new Intent(app(), ImagesActivity.class).putExtra("category", "Bom dia")).create();
        // Right after create, before any data arrives, the loading view shows.
        assertTrue(shown(screen.get().loadingView));
        ImagesActivity images = screen.start().resume().visible().get();
        waitFor(() -> images.adapter.items.size() > 0);
        assertFalse(shown(images.loadingView));
        assertTrue(shown(images.recyclerView));
        // A slice of ten image ids plus three ad rows gives 13 items. Row 0 is bomdia1, and rows 2
        // and 6 are ads.
        assertEquals(13, images.adapter.items.size());
        assertEquals("bomdia1", images.adapter.items.get(0));
        assertTrue(images.adapter.items.get(2) instanceof AdItem);
        assertTrue(images.adapter.items.get(6) instanceof AdItem);
        // Scrolling to the last row fetches the next slice, growing the list to 16 with bomdia12
        // last.
        images.recyclerView.scrollToPosition(12);
        waitFor(() -> images.adapter.items.size() == 16);
        assertEquals("bomdia12", images.adapter.items.get(15));
    }

    @Test
    public void aRowLoadsItsImageAndATapOpensTheShareScreenWithIt() throws Exception {
        ImagesActivity images = loaded();
        // Row 0 is an image row. The test waits for its drawable before tapping, and the share
        // screen receives the image bytes as an extra.
        ImageView image = images.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent[] opened = new Intent[1];
        // nextStarted stays null until the share screen is started. The one-slot array lets the
        // lambda hand the intent out.
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(ShareActivity.class.getName(), opened[0].getComponent().getClassName());
        assertNotNull(opened[0].getByteArrayExtra("image"));
    }

    @Test
    public void aRowTogglesItsImageInAndOutOfTheFavorites() throws Exception {
        ImagesActivity images = loaded();
        // Row 1 holds bomdia2, since row 0 holds bomdia1. Two taps store it as a one-element JSON
        // array and then remove it, leaving [].
        RecyclerView.ViewHolder row = images.recyclerView.findViewHolderForAdapterPosition(1);
        row.itemView.findViewById(R.id.bt_favorite).performClick();
        String stored = app().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("favoritos_imagens", null);
        assertEquals("[\"bomdia2\"]", stored);
        row.itemView.findViewById(R.id.bt_favorite).performClick();
        assertEquals("[]", app().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("favoritos_imagens", null));
    }

    @Test
    public void offlineShowsTheOfflinePanelWhoseRetryLoads() throws Exception {
        setOnline(false);
        ImagesActivity images = open("Boa noite");
        // Opened offline, the screen shows the offline panel. Once online, its retry button loads
        // the five Boa noite items.
        assertTrue(shown(images.offlineView));
        setOnline(true);
        images.findViewById(R.id.bt_try_again).performClick();
        waitFor(() -> images.adapter.items.size() == 5);
    }

    @Test
    public void aRefusingServerShowsTheOfflinePanel() throws Exception {
        setOnline(true);
        // A category the server does not know ends on the offline panel.
        ImagesActivity unknown = open("Nenhuma");
        waitFor(() -> shown(unknown.offlineView));
        // Pointing the server property at an address that refuses connections makes loading fail,
        // again ending on the offline panel. The finally block restores the test server address
        // for later tests.
        System.setProperty("imagens.server", "http://localhost:1");
        try {
            ImagesActivity noToken = open("Boa tarde");
            waitFor(() -> shown(noToken.offlineView));
        } finally {
            System.setProperty("imagens.server", server.baseUrl());
        }
    }

    @Test
    public void reconnectingReloadsTheOfflineScreen() throws Exception {
        setOnline(false);
        ImagesActivity images = open("Natal");
        setOnline(true);
        // A connectivity broadcast after going online reloads the screen without a tap and hides
        // the offline panel.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> images.adapter.items.size() == 5);
        assertFalse(shown(images.offlineView));
    }

    @Test
    public void theFirstUpOrBackShowsTheLoadedInterstitialWhichClosesTheScreen() throws Exception {
        ImagesActivity images = loaded();
        // Up (android.R.id.home) shows the loaded interstitial, clears it and finishes the screen.
        shadowOf(images).clickMenuItem(android.R.id.home);
        assertTrue(images.interstitialShown);
        assertEquals(null, images.interstitialAd);
        assertTrue(images.isFinishing());

        ImagesActivity again = loaded();
        // A second loaded screen does the same through the back dispatcher.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(null, again.interstitialAd);
        assertTrue(again.isFinishing());
    }
}
