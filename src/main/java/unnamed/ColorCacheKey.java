/*
 * Key of ColorCache's map; two keys are equal when their resources are equal and their themes are
 * equal or both null.
 */
package unnamed;

import android.content.res.Resources;

import java.util.Objects;

/** Resources and theme that a cached colour state list was inflated for. */
public final class ColorCacheKey {

    public final Resources resources;
    public final Resources.Theme theme;

    public ColorCacheKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorCacheKey)) {
            return false;
        }
        ColorCacheKey other = (ColorCacheKey) o;
        // resources must be non-null, while theme may be null, which Objects.equals and
        // Objects.hash handle.
        return resources.equals(other.resources) && Objects.equals(theme, other.theme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resources, theme);
    }
}
