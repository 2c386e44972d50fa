package unnamed;

import java.io.FilterOutputStream;
import java.io.OutputStream;

/** The stream a message is written to. */
public class MessageOutputStream extends FilterOutputStream {

    public MessageOutputStream(OutputStream out) {
        super(out);
    }
}
