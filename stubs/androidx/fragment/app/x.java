// Stand-in for the obfuscated fragment operation class "x" of androidx.fragment.app (not in the served library).
package androidx.fragment.app;

public class x {
}
