/*
 * Static wrappers over API 28 calls: they set a TextView's first-baseline-to-top height, read its
 * text metrics params, and read the digit strings of ICU decimal format symbols.
 */
package unnamed;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/** Text view and number symbol calls from API 28 on. */
public final class TextViewApi28 {

    public static void setFirstBaselineToTopHeight(TextView view, int height) {
        view.setFirstBaselineToTopHeight(height);
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView view) {
        return view.getTextMetricsParams();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }
}
