package unnamed;

import java.io.IOException;

/** Bytes that are no valid protocol-buffer message. */
public class InvalidProtoException extends IOException {

    public InvalidProtoException(String message) {
        super(message);
    }
}
