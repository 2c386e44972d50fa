package unnamed;

import android.graphics.Typeface;

/** Told when a requested font has been retrieved. */
public interface FontRetrievalCallback {

    void onFontRetrieved(Typeface typeface);
}
