package unnamed;

import java.util.ArrayList;

/** The strings of a repeated string field. */
public class ProtoStringList extends ArrayList<String> {
}
