package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Something that adds its identity to a cache key's digest. */
public interface CacheKey {

    Charset CHARSET = TextCharsets.UTF_8;

    void updateCacheKey(MessageDigest digest);
}
