package unnamed;

/** The app shows its ads everywhere: there is nothing that turns them off. */
public final class AdPolicy {

    public static boolean shouldShowAds() {
        return true;
    }
}
