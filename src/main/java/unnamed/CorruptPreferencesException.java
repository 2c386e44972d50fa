package unnamed;

import java.io.IOException;

/** Stored preferences that cannot be read. */
public class CorruptPreferencesException extends IOException {

    public CorruptPreferencesException(String message, Throwable cause) {
        super(message, cause);
    }
}
