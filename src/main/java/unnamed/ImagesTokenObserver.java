package unnamed;

import android.view.View;

import androidx.lifecycle.Observer;

import bridavia.imagensbomdia.presentation.images.ImagesActivity;
import bridavia.imagensbomdia.presentation.images.ImagesViewModel;

/**
 * Follows an images screen's load. Kind 0 takes the token state and fetches the catalogue; kind 1
 * takes the selected category and shows its images. A failure shows the offline panel. A kind 0
 * observer stays registered until a token arrives, and observing again with an equal one does
 * nothing, so a retry waits for the new token.
 */
public final class ImagesTokenObserver implements Observer<Object> {

    public final ImagesActivity activity;
    public final int kind;

    public ImagesTokenObserver(ImagesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        if (kind == 0) {
            if (value == null) {
                activity.showOfflineState();
                return;
            }
            activity.authViewModel.tokenState.removeObserver(this);
            ImagesViewModel viewModel = activity.imagesViewModel;
            viewModel.liveData = new ObservableValue();
            viewModel.liveData.observe(activity, new ImagesTokenObserver(activity, 1));
            activity.adapter.executor.execute(() -> {
                viewModel.items.clear();
                try {
                    viewModel.items.addAll(viewModel.dataSource.fetchCategories((String) value));
                } catch (Exception e) {
                    viewModel.items.clear();
                }
                viewModel.selectItemByName(activity.category);
            });
            return;
        }
        if (value == null) {
            activity.showOfflineState();
            return;
        }
        activity.items.clear();
        activity.items.addAll(((NamedItem) value).images);
        activity.loadedCount = 0;
        activity.adapter.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadingView.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.adContainer.setVisibility(View.VISIBLE);
        activity.loadMoreItems();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ImagesTokenObserver && ((ImagesTokenObserver) other).activity == activity
                && ((ImagesTokenObserver) other).kind == kind;
    }

    @Override
    public final int hashCode() {
        return activity.hashCode() * 31 + kind;
    }
}
