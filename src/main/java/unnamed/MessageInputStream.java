package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The stream a message is read from. */
public class MessageInputStream extends FilterInputStream {

    public MessageInputStream(InputStream in) {
        super(in);
    }
}
