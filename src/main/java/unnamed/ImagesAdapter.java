/*
 * Feeds a RecyclerView from items, which mixes String image ids with AdItem entries; ads use view
 * type 1 and images view type 0. Ad rows are bare FrameLayouts that borrow an AdView from
 * adViewPool on bind and give it back on recycle. Image rows load their bitmap on the
 * single-thread executor and post it back to the main thread, where the row's tag decides whether
 * it is still wanted. The favorites are a JSON array of ids in the USER_PREFS shared preferences,
 * read and rewritten whole.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import bridavia.imagensbomdia.R;
import bridavia.imagensbomdia.presentation.auth.AuthViewModel;
import bridavia.imagensbomdia.presentation.images.ImagesActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Image rows, each loaded by id from the server off the main thread, and ad rows (AdItem) whose
 * views come from adViewPool. Tapping a loaded image opens the share screen; a row's button
 * toggles its image in and out of the favorites.
 */
public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final AppCompatActivity activity;
    public final AuthViewModel authViewModel;
    public ArrayList<Object> items;
    /** first: the idle ad views (ArrayDeque), second: those in rows (HashSet). */
    public final ValuePair adViewPool = new ValuePair(new ArrayDeque<AdView>(), new HashSet<AdView>());
    /**
     * There is one worker thread, so image loads and share tasks run one at a time in the order
     * they were queued.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ImagesActivity listener;

    public ImagesAdapter(AppCompatActivity activity) {
        this(activity, new ArrayList<>());
    }

    public ImagesAdapter(AppCompatActivity activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        // The ViewModel is scoped to the activity, so adapters on the same activity share one
        // token and one data source.
        this.authViewModel = new ViewModelProvider(activity).get(AuthViewModel.class);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Any entry that is not an AdItem counts as an image row, and onBindViewHolder then casts
        // it to String.
        return items.get(position) instanceof AdItem ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ? new FrameLayout(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        if (viewType == 1) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof AdItem) {
            FrameLayout container = (FrameLayout) holder.itemView;
            // A container that already holds its banner keeps it; only an empty one takes a banner
            // from the pool.
            if (container.getChildCount() == 0) {
                ArrayDeque<AdView> idle = (ArrayDeque<AdView>) adViewPool.first;
                AdView adView = idle.poll();
                // The idle deque is empty, so a new banner is built and starts loading. Its width
                // is the screen width in dp less 12 (360 gives 348), and its height is at most
                // 150.
                if (adView == null) {
                    adView = new AdView(activity);
                    adView.setAdUnitId(activity.getString(R.string.ads_banner_small));
                    adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(ScreenUtils.getScreenWidthDp(activity) - 12, 150));
                    adView.loadAd(new AdRequest.Builder().build());
                }
                ((HashSet<AdView>) adViewPool.second).add(adView);
                container.addView(adView);
            }
            return;
        }
        String id = (String) item;
        ImageView image = holder.itemView.findViewById(R.id.iv_image);
        TextView favorite = holder.itemView.findViewById(R.id.bt_favorite);
        // Holders are reused, so the old bitmap and click listener are cleared first, and the tag
        // records which id this row now shows.
        image.setImageDrawable(null);
        image.setOnClickListener(null);
        image.setTag(id);
        favorite.setText(favoriteLabel(favoriteIds(activity).contains(id)));
        favorite.setOnClickListener(v -> onFavoriteClicked(id, favorite));
        executor.execute(() -> {
            Bitmap bitmap = loadImage(id);
            ShareUtil.mainHandler.post(() -> {
                // The result is dropped when the load failed or when the row was rebound to
                // another id meanwhile, which the tag comparison catches; otherwise a stale image
                // could show.
                if (bitmap == null || !id.equals(image.getTag())) return;
                image.setImageBitmap(bitmap);
                // A tap queues DispatchingRunnable case 18 with the loaded bitmap on the same
                // executor, behind any pending loads.
                image.setOnClickListener(v -> executor.execute(new DispatchingRunnable(18, bitmap, v)));
            });
        });
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Only ad containers holding a banner give it back: it is detached and moved from the
        // in-row set to the idle deque, ready for the next ad bind.
        if (holder.itemView instanceof FrameLayout && ((FrameLayout) holder.itemView).getChildCount() > 0) {
            AdView adView = (AdView) ((FrameLayout) holder.itemView).getChildAt(0);
            ((FrameLayout) holder.itemView).removeAllViews();
            ((HashSet<AdView>) adViewPool.second).remove(adView);
            ((ArrayDeque<AdView>) adViewPool.first).add(adView);
        }
    }

    private Bitmap loadImage(String id) {
        // When no token is held yet, this runs the token fetch inline on the executor thread; the
        // load then uses whatever token is set after it.
        if (authViewModel.token == null) new TokenFetchTask(authViewModel, 0).run();
        try {
            return authViewModel.dataSource.loadImage(id, authViewModel.token);
        } catch (IOException e) {
            return null;
        }
    }

    public void onFavoriteClicked(String id, TextView button) {
        button.setText(favoriteLabel(toggleFavorite(activity, id)));
    }

    private static String favoriteLabel(boolean favorite) {
        return favorite ? "\u2665 Favorita" : "\u2661 Favoritar";
    }

    /** The ids in USER_PREFS "favoritos_imagens", a JSON array, oldest first. */
    public static ArrayList<String> favoriteIds(Context context) {
        ArrayList<String> ids = new ArrayList<>();
        // A missing key gives an empty list, and so does a string that is not a valid JSON array,
        // since the constructor throws before any id is added.
        String stored = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("favoritos_imagens", null);
        if (stored != null) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) ids.add(array.optString(i));
            } catch (JSONException ignored) { }
        }
        return ids;
    }

    /** Adds the id at the end of the favorites, or removes it; true when it was added. */
    public static boolean toggleFavorite(Context context, String id) {
        ArrayList<String> ids = favoriteIds(context);
        // remove returns true when the id was present, so added is its negation; a new id goes to
        // the end, keeping the oldest first.
        boolean added = !ids.remove(id);
        if (added) ids.add(id);
        SharedPreferences prefs = context.getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        prefs.edit().putString("favoritos_imagens", new JSONArray(ids).toString()).apply();
        return added;
    }
}
