package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;

/** The framework's colour state list lookup, themed from API 23 on. */
public final class ColorResourcesApi {

    public static ColorStateList getColorStateList(Resources resources, int id, Resources.Theme theme) {
        return resources.getColorStateList(id, theme);
    }
}
