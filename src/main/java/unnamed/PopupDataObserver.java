/*
 * Keeps a ListPopup in step with its adapter's data: a change re-runs show() only while the popup
 * is visible, and invalidation dismisses it.
 */
package unnamed;

import android.database.DataSetObserver;

public final class PopupDataObserver extends DataSetObserver {

  public final ListPopup listPopup;

  public PopupDataObserver(ListPopup listPopup) {
    this.listPopup = listPopup;
  }

  @Override
  public final void onChanged() {
    ListPopup listPopup = this.listPopup;
    if (listPopup.popup.isShowing()) {
      listPopup.show();
    }
  }

  @Override
  public final void onInvalidated() {
    this.listPopup.dismiss();
  }
}
