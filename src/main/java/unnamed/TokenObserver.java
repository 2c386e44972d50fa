package unnamed;

import androidx.lifecycle.Observer;

import bridavia.imagensbomdia.presentation.favorites.FavoritesActivity;

import java.util.ArrayList;

/**
 * Shows the favorites (DispatchingRunnable case 11) once a token arrives, or the offline panel
 * when the fetch failed. It stays registered until a token arrives, and observing again with an
 * equal one does nothing, so a retry waits for the new token.
 */
public final class TokenObserver implements Observer<Object> {

    public final FavoritesActivity activity;
    public final ArrayList<String> ids;

    public TokenObserver(int kind, FavoritesActivity activity, ArrayList<String> ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public final void onChanged(Object token) {
        if (token == null) {
            activity.showOfflineState();
            return;
        }
        activity.authViewModel.tokenState.removeObserver(this);
        new DispatchingRunnable(11, activity, ids).run();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof TokenObserver && ((TokenObserver) other).activity == activity;
    }

    @Override
    public final int hashCode() {
        return activity.hashCode();
    }
}
