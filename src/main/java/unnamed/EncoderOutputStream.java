package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The stream a StreamEncoder writes to: passes whole arrays on to the stream it wraps. */
public class EncoderOutputStream extends FilterOutputStream {

    public EncoderOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        out.write(bytes, offset, length);
    }
}
