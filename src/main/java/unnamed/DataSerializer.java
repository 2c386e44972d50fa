package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes a stored value; readFrom and writeTo are suspending calls, hence the continuation. */
public interface DataSerializer {

    Object getDefaultValue();

    Object readFrom(InputStream stream, ResumeContinuation continuation);

    Object writeTo(Object value, OutputStream stream, ResumeContinuation continuation) throws IOException;
}
