/*
 * Shared Charset constants; utf8 is the same object as UTF_8, so either name gives identical
 * behaviour.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets that the codecs name. */
public final class TextCharsets {

    public static final Charset US_ASCII = StandardCharsets.US_ASCII;
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset utf8 = UTF_8;
}
