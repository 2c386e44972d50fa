package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/** A named compression of message streams. */
public interface StreamCodec {

    String getEncodingName();

    OutputStream compress(MessageOutputStream stream);

    InputStream decompress(MessageInputStream stream);
}
