package unnamed;

import android.content.Context;
import android.widget.TextView;

/** A text view whose layout settings MiscUtils.createTextLayoutParams reads. */
public class CompatTextView extends TextView {

    public CompatTextView(Context context) {
        super(context);
    }
}
