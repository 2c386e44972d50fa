package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LibraryFilesTest {

    @Test
    public void duplicateKeyExceptionNamesTheKeyAndBothValues() {
        assertEquals("Multiple entries with same key: k=1 and k=2",
                new DuplicateKeyHolder("k", 1, 2).duplicateKeyException().getMessage());
    }
}
