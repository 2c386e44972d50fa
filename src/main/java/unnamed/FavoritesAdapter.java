/*
 * Favorites rows: tapping a row's favorite button toggles that id, then the screen reloads its
 * list.
 */
package unnamed;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/** The favorites' rows; removing one reloads the screen's list. */
public final class FavoritesAdapter extends ImagesAdapter {

    public final FavoritesScreen screen;

    public FavoritesAdapter(AppCompatActivity activity, ArrayList ids, FavoritesScreen screen) {
        super(activity, ids);
        this.screen = screen;
    }

    @Override
    public final void onFavoriteClicked(String id, TextView button) {
        toggleFavorite(activity, id);
        // This replaces ImagesAdapter's relabelling of the button with a reload of the whole list.
        screen.loadFavorites();
    }
}
