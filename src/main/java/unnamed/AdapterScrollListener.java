package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more rows once the last visible row is within threshold rows of the end: the images
 * screen's next slice, or an ImageAdapter's next page.
 */
public final class AdapterScrollListener extends RecyclerView.OnScrollListener {

    public final ImagesAdapter adapter;
    public final int threshold;

    public AdapterScrollListener(ImagesAdapter adapter, int threshold) {
        this.adapter = adapter;
        this.threshold = threshold;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager.findLastVisibleItemPosition() < adapter.getItemCount() - 1 - threshold) return;
        if (adapter.listener != null) {
            adapter.listener.loadMoreItems();
        } else if (adapter instanceof ImageAdapter) {
            ImageAdapter pages = (ImageAdapter) adapter;
            if (!pages.loading && pages.loadMoreListener != null) {
                pages.loading = true;
                pages.loadMoreListener.run();
            }
        }
    }
}
