package unnamed;

import java.io.OutputStream;

/** An output stream that drops everything written to it. */
public final class DiscardingStream extends OutputStream {

    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] b, int off, int len) {
    }
}
