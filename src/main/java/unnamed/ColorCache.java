package unnamed;

import android.util.SparseArray;
import android.util.TypedValue;

import java.util.HashMap;

/** Colour state lists inflated by MiscUtils.getColorStateListCompat, by resources and theme, then id. */
public final class ColorCache {

    public static final Object cacheLock = new Object();
    /** Guarded by cacheLock. */
    public static final HashMap<ColorCacheKey, SparseArray<ColorCacheEntry>> colorCache = new HashMap<>();
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();
}
