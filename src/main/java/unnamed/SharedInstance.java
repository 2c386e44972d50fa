package unnamed;

/** An instance made once and shared, as MiscUtils' scope and dispatcher fields hold it. */
public class SharedInstance {
}
