package unnamed;

import java.io.IOException;

/** Input bytes that are not what they claim to be, such as malformed UTF-8. */
public class InvalidDataException extends IOException {

    public InvalidDataException(String message) {
        super(message);
    }

    public static InvalidDataException invalidUtf8() {
        return new InvalidDataException("Input is not valid UTF-8");
    }
}
