/*
 * Lists the images of the category passed in the intent, with a banner ad, an interstitial shown
 * on Up, and ad placeholders interleaved into the list. loadContent checks the network, rebuilds
 * the ads, shows the loading view and observes the auth token state, starting a background token
 * fetch when no token is held. loadMoreItems moves the next slice of the full items list into the
 * adapter, inserting AdItem rows when ads are enabled. The activity registers itself with the
 * InterstitialState singleton to track whether the interstitial has been shown. Pause, resume and
 * destroy are forwarded to the banner and to the AdViews pooled by the adapter.
 */
package bridavia.imagensbomdia.presentation.images;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import bridavia.imagensbomdia.R;
import bridavia.imagensbomdia.presentation.auth.AuthViewModel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.ImagesTokenObserver;
import unnamed.AdapterScrollListener;
import unnamed.AdItem;
import unnamed.TokenFetchTask;
import unnamed.BaseActivity;
import unnamed.InterstitialStateListener;
import unnamed.InterstitialState;
import unnamed.ImagesAdapter;
import unnamed.ScreenUtils;
import unnamed.MiscUtils;
import unnamed.AdPolicy;
import unnamed.BackPressHandler;
import unnamed.ValuePair;
import unnamed.ActivityAdLoadCallback;

public class ImagesActivity extends BaseActivity implements InterstitialStateListener {

    public static final int EMPTY_STATE_CODE = 0;

    public View loadingView;
    public View offlineView;
    public RecyclerView recyclerView;
    public FrameLayout adContainer;
    public AdView bannerAdView;

    public ImagesAdapter adapter;
    public ImagesViewModel imagesViewModel;
    public boolean interstitialShown;
    public AuthViewModel authViewModel;
    public InterstitialAd interstitialAd;
    public String category;
    // Estado para paginação local
    public final ArrayList<Object> items = new ArrayList<>();
    /**
     * Counts entries of items already moved into the adapter, not adapter rows, so inserted ad
     * rows never shift the next slice.
     */
    public int loadedCount = 0;
    private static final int LOAD_INCREMENT = 10;
    public boolean isLoadingMore = false;

    public boolean active = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);

        // This is registered before the category check, and onDestroy clears it on every path,
        // including the early finish below.
        InterstitialState.getInstance().listener = this;

        category = getIntent().getStringExtra("category");
        // Without a category the activity finishes before any view or adapter is set, and the null
        // checks in onResume, onPause and onDestroy cover that case.
        if (category == null) {
            finish();
            return;
        }

        authViewModel = new ViewModelProvider(this).get(AuthViewModel.class);
        imagesViewModel = new ViewModelProvider(this).get(ImagesViewModel.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }

        loadingView = findViewById(R.id.loading_layout);
        offlineView = findViewById(R.id.offline_layout);
        adContainer = findViewById(R.id.ad_view_container);

        View adBackground = findViewById(R.id.ad_background);
        if (!AdPolicy.shouldShowAds()){
            adBackground.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(10);

        // Inicializar sem lista completa (usaremos paginação local)
        adapter = new ImagesAdapter(this);
        recyclerView.addOnScrollListener(new AdapterScrollListener(adapter, 2));

        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this, 2));

        // Reloads only while the offline view is showing, so a reconnect does not restart content
        // that is already loaded.
        watchConnectivity(() -> { if (offlineView.getVisibility() == View.VISIBLE) loadContent(); });
        loadContent();
    }

    @Override
    public final void onInterstitialStateChanged() {
        // Keeps the local flag in step with the shared singleton, so a shown interstitial is not
        // shown again on Up.
        interstitialShown = InterstitialState.getInstance().shown;
    }

    public final void loadContent() {
        if (MiscUtils.hasNetworkConnection(getApplicationContext())) {
            if (AdPolicy.shouldShowAds()) {
                // loadContent can run again after a retry or reconnect, so the previous banner is
                // destroyed before a new one replaces it.
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                } bannerAdView = new AdView(this);
                bannerAdView.setAdUnitId(getString(R.string.ads_banner_small));
                // The adaptive banner size is computed from the screen width in dp.
                bannerAdView.setAdSize(AdSize.getLargeAnchoredAdaptiveBannerAdSize(this, ScreenUtils.getScreenWidthDp(this)));

                // Clearing first leaves the container holding only the new banner.
                adContainer.removeAllViews();
                adContainer.addView(bannerAdView);

                bannerAdView.loadAd(new AdRequest.Builder().build());

                // Resetting lets the newly requested interstitial be shown once on the next Up
                // press.
                interstitialShown = false;
                InterstitialAd.load(this,
                    getString(R.string.ads_intersticial_content),
                    new AdRequest.Builder().build(),
                    new ActivityAdLoadCallback(this, 1)
                );
            }

            // These views are looked up in onCreate, and the checks keep this safe if the layout
            // lacks one of them.
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
            if (offlineView != null) offlineView.setVisibility(View.GONE);
            if (recyclerView != null) recyclerView.setVisibility(View.INVISIBLE);
            if (adContainer != null) adContainer.setVisibility(View.INVISIBLE);

            authViewModel.tokenState.observe(ImagesActivity.this, new ImagesTokenObserver(this, 0));

            if (authViewModel.token == null) {
                // The fetch runs off the UI thread, and only when no token is held yet.
                AsyncTask.execute(new TokenFetchTask(authViewModel, 0));
            }
        } else {
            showOfflineState();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        if (adapter != null) {
            // Only the set in adViewPool.second, the same set onDestroy calls activeViews, is
            // resumed here; the idle deque is left untouched.
            for (AdView adView : (HashSet<AdView>) adapter.adViewPool.second) {
                adView.resume();
            }
        }
    }

    @Override
    public final void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        if (adapter != null) {
            for (AdView adView : (HashSet<AdView>) adapter.adViewPool.second) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Banner principal
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }

        // RecyclerView e adapter
        if (adapter != null) {
            // The pool is split into an idle deque in first and an active set in second. Both are
            // destroyed and then cleared, so the adapter keeps no reference to a destroyed AdView.
            ValuePair pool = adapter.adViewPool;
            ArrayDeque<AdView> idleViews = (ArrayDeque<AdView>) pool.first;
            HashSet<AdView> activeViews = (HashSet<AdView>) pool.second;

            for (AdView adView : activeViews) {
                adView.destroy();
            }
            for (AdView adView : idleViews) {
                adView.destroy();
            }

            activeViews.clear();
            idleViews.clear();

            // The executor accepts no new tasks after this.
            adapter.executor.shutdown();
        }

        // FrameLayout principal
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        // Intersticial
        InterstitialState.getInstance().listener = null;
        // interstitialAd is nulled so the Up handler can no longer show it after destruction.
        active = false;
        interstitialAd = null;

        super.onDestroy();
    }

    public final void loadMoreItems(){
        // Takes at most LOAD_INCREMENT source entries. For example, with 25 items and loadedCount
        // 20, end is min(30, 25) = 25, so five entries move.
        int start = loadedCount;
        int end = Math.min(loadedCount + LOAD_INCREMENT, items.size());

        // An empty list or a fully loaded one makes this a no-op, with no adapter notification.
        if (start >= end) return;

        List<Object> finalBatch = new ArrayList<>();

        if (AdPolicy.shouldShowAds()) {
            for (int i = start; i < end; i++) {
                finalBatch.add(items.get(i));
                // An ad follows the source entries at global indexes 1, 4, 7, 10 and so on. For
                // start 0 and end 10, the batch holds 0, 1, ad, 2, 3, 4, ad, 5, 6, 7, ad, 8, 9,
                // which is 13 rows. Because the test uses the global index, the spacing carries
                // across batches.
                if (i >= 1 && (i - 1) % 3 == 0) {
                   finalBatch.add(new AdItem());
                }
            }
        } else {
            finalBatch.addAll(items.subList(start, end));
        }

        ArrayList adapterItems = adapter.items;
        int previousSize = adapterItems.size();
        // The inserted range starts at the old adapter size and spans the whole batch, ad rows
        // included.
        adapterItems.addAll(new ArrayList<>(finalBatch));
        adapter.notifyItemRangeInserted(previousSize, finalBatch.size());
        // loadedCount advances by source entries only, here to end.
        loadedCount = end;
    }

    public final void showOfflineState() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (offlineView != null) offlineView.setVisibility(View.VISIBLE);
        if (recyclerView != null) recyclerView.setVisibility(View.INVISIBLE);
        if (adContainer != null) adContainer.setVisibility(View.INVISIBLE);

        Button offlineTryAgain = findViewById(R.id.bt_try_again);
        if (offlineTryAgain != null) {
            // Each call replaces the previous click listener, so one tap triggers one reload.
            offlineTryAgain.setOnClickListener(v -> loadContent());
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The first Up press shows a loaded interstitial and keeps the activity open. A later
            // press, or one with no interstitial loaded, finishes the activity.
            if (interstitialAd != null && !interstitialShown && !isFinishing() && !isDestroyed()) {
                interstitialShown = true;
                interstitialAd.show(ImagesActivity.this);
                return true;
            }

            finish();
            return true;
        }

        // Other menu items go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
