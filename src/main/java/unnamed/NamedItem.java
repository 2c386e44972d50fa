package unnamed;

import java.util.ArrayList;

/** A category of the server's catalogue: its name and its image ids. */
public final class NamedItem {

    public final String name;
    public final ArrayList<String> images;

    public NamedItem(String name, ArrayList<String> images) {
        this.name = name;
        this.images = images;
    }
}
