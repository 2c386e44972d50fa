package unnamed;

/** Told when an AnimatorGroup starts and when all its animators have ended. */
public interface GroupAnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
}
