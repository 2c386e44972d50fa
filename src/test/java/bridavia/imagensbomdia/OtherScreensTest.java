/*
 * Robolectric tests for the favorites, other-categories, daily and about screens. Each test sets
 * connectivity with setOnline, starts a screen through the ScreenTestBase helpers and polls with
 * waitFor, because loads from the image server finish on the main looper some time after the
 * screen is created. Favorites come from a JSON array of image names stored under
 * "favoritos_imagens" in the "USER_PREFS" shared preferences. saveFavorites writes that array
 * before a screen starts, so the screen reads it when it loads.
 */
package bridavia.imagensbomdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import bridavia.imagensbomdia.presentation.daily.DailyActivity;
import bridavia.imagensbomdia.presentation.favorites.FavoritesActivity;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.others.OthersActivity;
import bridavia.imagensbomdia.presentation.sobre.SobreActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.FavoritesAdapter;
import unnamed.ImageAdapter;

public class OtherScreensTest extends ScreenTestBase {

    /**
     * commit writes before returning, so a screen started on the next line already reads the new
     * list; the stored value is a JSON array of image names.
     */
    private static void saveFavorites(String json) {
        app().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putString("favoritos_imagens", json).commit();
    }

    @Test
    public void favoritesListNewestFirstAndReloadWhenOneIsRemoved() throws Exception {
        setOnline(true);
        // The stored order is oldest first: the screen is expected to show "bomdia2" before
        // "boanoite1".
        saveFavorites("[\"boanoite1\",\"bomdia2\"]");
        FavoritesActivity favorites = start(FavoritesActivity.class, new Intent());
        // The adapter is only set once the favorites have loaded, so a non-null adapter marks the
        // end of the load.
        waitFor(() -> favorites.recyclerView.getAdapter() != null);
        FavoritesAdapter adapter = (FavoritesAdapter) favorites.recyclerView.getAdapter();
        assertEquals(Arrays.asList("bomdia2", "boanoite1"), adapter.items);
        assertTrue(shown(favorites.recyclerView));
        // The ad container's first child is a TextView labelled "Anúncio"; the test reads its text
        // rather than checking for a real ad view.
        assertEquals("Anúncio", ((TextView) favorites.adViewContainer.getChildAt(0)).getText().toString());
        // Tapping the favorite button on row 0 removes "bomdia2" from the favorites.
        favorites.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_favorite).performClick();
        // The screen installs a new adapter instead of changing the old one, so the wait compares
        // instances; checking the old adapter's items would keep the old list.
        waitFor(() -> favorites.recyclerView.getAdapter() != adapter);
        assertEquals(Arrays.asList("boanoite1"), ((FavoritesAdapter) favorites.recyclerView.getAdapter()).items);
    }

    @Test
    public void favoritesShowTheEmptyPanelEvenOfflineAndTheOfflinePanelWithRetry() throws Exception {
        // With nothing saved, the empty panel wins over being offline: the offline panel stays
        // hidden even without a network.
        setOnline(false);
        FavoritesActivity empty = start(FavoritesActivity.class, new Intent());
        assertTrue(shown(empty.emptyLayout));
        assertFalse(shown(empty.offlineLayout));

        // One saved favorite while offline gives the offline panel; going online and pressing
        // retry loads the list and hides that panel.
        saveFavorites("[\"natal2\"]");
        FavoritesActivity offline = start(FavoritesActivity.class, new Intent());
        assertTrue(shown(offline.offlineLayout));
        setOnline(true);
        offline.findViewById(R.id.bt_try_again).performClick();
        waitFor(() -> offline.recyclerView.getAdapter() != null);
        assertFalse(shown(offline.offlineLayout));
    }

    @Test
    public void otherCategoriesGridOpensTheImagesOfTheTappedOne() throws Exception {
        OthersActivity others = start(OthersActivity.class, new Intent());
        RecyclerView grid = others.findViewById(R.id.rv_categories);
        // The grid is expected to hold exactly two categories.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Idling the main looper lets the RecyclerView lay out its rows; before that
        // findViewHolderForAdapterPosition returns null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView first = (TextView) grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Aniversário", first.getText().toString());
        first.performClick();
        // Robolectric records the started intent instead of opening the screen, so its component
        // and extras can be read here.
        Intent opened = nextStarted();
        assertEquals(ImagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Aniversário", opened.getStringExtra("category"));
        // The label "Aniversário" travels as "category", and the lowercase form without the
        // accent, "aniversario", travels as "code".
        assertEquals("aniversario", opened.getStringExtra("code"));
    }

    @Test
    public void dailyShowsOneImagePerCategoryAPageAtATimeAndUpShowsTheInterstitial() throws Exception {
        setOnline(true);
        // Only create runs here, so the first page can be checked before start and resume run.
        ActivityController<DailyActivity> screen = Robolectric.buildActivity(DailyActivity.class).create();
        ImageAdapter adapter = screen.get().imageAdapter;
        // The first page holds exactly PAGE_SIZE images, and its second item is a "bomdia" image.
        assertEquals(DailyActivity.PAGE_SIZE, adapter.items.size());
        assertTrue(((String) adapter.items.get(1)).startsWith("bomdia"));
        DailyActivity daily = screen.start().resume().visible().get();
        ((RecyclerView) daily.findViewById(R.id.rv_list)).scrollToPosition(3);
        // Scrolling to position 3 makes the screen request more images, and the test waits until
        // six are loaded; loading is still expected to be set afterwards.
        waitFor(() -> adapter.items.size() == 6);
        assertTrue(adapter.loading);
        // Up only shows an interstitial once one has loaded, so the test waits for interstitialAd
        // before pressing home.
        waitFor(() -> daily.interstitialAd != null);
        shadowOf(daily).clickMenuItem(android.R.id.home);
        assertTrue(daily.interstitialShown);
        assertTrue(daily.isFinishing());
    }

    @Test
    public void aboutShowsTheAppsNameAndVersionAndUpCloses() {
        SobreActivity about = start(SobreActivity.class, new Intent());
        // The toolbar title and the version text are compared exactly, including the line break
        // between the app name and "Versão 1.0".
        assertEquals("Sobre", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Imagens Bom Dia\nVersão 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
