/*
 * Static wrappers that read a TextView's break strategy and hyphenation frequency, platform calls
 * present from API 23.
 */
package unnamed;

import android.widget.TextView;

/** Text view calls from API 23 on. */
public final class TextViewApi23 {

    public static int getBreakStrategy(TextView view) {
        return view.getBreakStrategy();
    }

    public static int getHyphenationFrequency(TextView view) {
        return view.getHyphenationFrequency();
    }
}
