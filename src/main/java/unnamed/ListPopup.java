package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A popup list of an adapter's rows below an anchor view. It follows the adapter through a
 * PopupDataObserver: a change re-shows it if it is showing, an invalidation dismisses it.
 */
public class ListPopup {

    public final View anchor;
    public final PopupWindow popup;

    public ListPopup(View anchor, ListAdapter adapter) {
        this.anchor = anchor;
        ListView list = new ListView(anchor.getContext());
        list.setAdapter(adapter);
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter.registerDataSetObserver(new PopupDataObserver(this));
    }

    /** Shows the list below the anchor, or fits a showing one to its rows again. */
    public void show() {
        if (popup.isShowing())
            popup.update();
        else
            popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
