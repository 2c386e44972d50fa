/*
 * Reusable lookup key that pairs an int size with a bitmap config; instances come from a
 * KeyPoolBase, and offer hands the key back to the pool it was built with.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapKey
        implements PooledKey
{

    public int size;
    public Bitmap.Config config;
    public final KeyPoolBase pool;

    @Override
    public final void offer()
    {
        pool.offer(this);
    }

    /**
     * Equality ignores pool, so keys from different pools match on size and config alone; a null
     * config equals only another null config.
     */
    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof BitmapKey))
            return false;
        BitmapKey key = (BitmapKey)other;
        return size == key.size && ObjectUtil.bothNullOrEqual(config, key.config);
    }

    @Override
    public final int hashCode()
    {
        return 31 * size + (config != null ? config.hashCode() : 0);
    }

    @Override
    public final String toString()
    {
        return SizeConfigHelper.keyString(size, config);
    }

    public BitmapKey(KeyPoolBase pool)
    {
        this.pool = pool;
    }
}
