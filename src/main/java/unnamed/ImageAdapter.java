package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Image rows shown a page at a time: loadMoreListener asks for the next page while loading is
 * false, and DispatchingRunnable case 5 adds it.
 */
public final class ImageAdapter extends ImagesAdapter {

    public Runnable loadMoreListener;
    public int pageSize;
    public boolean loading;

    public ImageAdapter(AppCompatActivity activity) {
        super(activity);
    }
}
