// Stand-in for the obfuscated special effects controller "f" of androidx.fragment.app (not in the served library).
package androidx.fragment.app;

import java.util.ArrayList;

public class f {

    /** Operations waiting to run. */
    public final ArrayList<x> b = new ArrayList<>();
    /** Operations running. */
    public final ArrayList<x> c = new ArrayList<>();
}
