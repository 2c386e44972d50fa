/*
 * Shows the user's saved favourite images by reading their ids from a JSON array in shared
 * preferences and switching the screen among loading, offline, empty and list states.
 * loadFavorites drives everything: it parses the ids, then shows the empty state, shows the
 * offline state, or starts ad setup and hands the ids to an observer of the auth view model's
 * token state. A background token fetch starts only when no token is held yet. The retry button
 * and the connectivity watcher both call loadFavorites again. When the adView field is set, it
 * follows the activity's resume, pause and destroy callbacks.
 */
package bridavia.imagensbomdia.presentation.favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import bridavia.imagensbomdia.R;
import bridavia.imagensbomdia.presentation.auth.AuthViewModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.FavoritesScreen;
import unnamed.TokenFetchTask;
import unnamed.BaseActivity;
import unnamed.TokenObserver;
import unnamed.MiscUtils;
import unnamed.ActivityTask;
import unnamed.AdPolicy;

/**
 * Implements FavoritesScreen and reaches preferences through the context held by
 * FavoritesViewModel's data source.
 */
public class FavoritesActivity extends BaseActivity implements FavoritesScreen {
    public static final int EMPTY_STATE_CODE = 0;

    public LinearLayout offlineLayout;
    public RelativeLayout loadingLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public FrameLayout adViewContainer;
    public AdView adView;
    public AuthViewModel authViewModel;
    public FavoritesViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_favorites);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favoritas");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }

        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);

        loadingLayout = findViewById(R.id.rl_loading);
        loadingLayout.setVisibility(View.GONE);
        offlineLayout = findViewById(R.id.ll_offline);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyLayout = findViewById(R.id.rl_empty);
        adViewContainer = findViewById(R.id.ad_view_container);

        viewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);

        View adBackground = findViewById(R.id.ad_background);
        if (!AdPolicy.shouldShowAds()){
            adBackground.setVisibility(View.GONE);
        }

        // Reloads only while the offline view is showing, so a connectivity change does not
        // restart a load that already reached the list or empty state.
        watchConnectivity(() -> { if (offlineLayout.getVisibility() == View.VISIBLE) loadFavorites(); });
        loadFavorites();
    }

    public final void loadFavorites() {
        // Every area is set here so only the spinner shows, and each exit path below then sets its
        // own full combination of visibilities.
        loadingLayout.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adViewContainer.setVisibility(View.INVISIBLE);

        SharedPreferences prefs = viewModel.dataSource.context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // A missing key gives null, which skips parsing and leads to the empty state.
        String favoritesJsonString = prefs.getString("favoritos_imagens", null);

        ArrayList<String> favoriteIds = new ArrayList<>();
        if (favoritesJsonString != null) {
            try {
                // If the stored text is not a valid JSON array the constructor throws, the
                // exception is ignored and the list stays empty. For example ["12","40"] yields
                // the ids "12" and "40", and optString turns non-string entries into their text
                // form.
                JSONArray jsonArray = new JSONArray(favoritesJsonString);

                for (int i = 0; i < jsonArray.length(); i++) {
                    favoriteIds.add(jsonArray.optString(i));
                }
            } catch (JSONException ignored) {}
        }

        if (!favoriteIds.isEmpty()){
            // Network is checked only when there are ids to load, so with no favourites the empty
            // state shows even when offline.
            if (MiscUtils.hasNetworkConnection(getApplicationContext())){

                if (AdPolicy.shouldShowAds()){
                    if (adViewContainer != null) {
                        // Posting defers the ad task to the container's UI message queue instead
                        // of running it inside this call.
                        adViewContainer.post(new ActivityTask(this, 13));
                    }
                }

                // The parsed ids go to the observer, which is tied to this activity's lifecycle.
                authViewModel.tokenState.observe(this, new TokenObserver(4, this, favoriteIds));

                // The fetch runs off the UI thread, and only when no token is held yet.
                if (authViewModel.token == null) {
                    AsyncTask.execute(new TokenFetchTask(authViewModel, 0));
                }
            } else {
                showOfflineState();
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            adViewContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // adView stays null until a banner is assigned, and onDestroy nulls it, so these checks
        // skip both cases.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onPause() {
        // The ad is paused before the superclass so it stops while the activity is still in a
        // resumed state.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }

    public final void showOfflineState() {
        loadingLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adViewContainer.setVisibility(View.INVISIBLE);

        Button offlineTryAgain = findViewById(R.id.bt_try_again);
        // Each call replaces the previous click listener, so one tap triggers one reload.
        offlineTryAgain.setOnClickListener(v -> loadFavorites());
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true as handled, but only the Up button closes the screen.
        if (item.getItemId() == android.R.id.home) { finish(); }

        return true;
    }
}
