package unnamed;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The input that ByteStreamUtils reads: any stream, read through. */
public class SourceStream extends FilterInputStream {

    public SourceStream(InputStream in) {
        super(in);
    }
}
