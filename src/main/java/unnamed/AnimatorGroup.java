package unnamed;

import android.animation.Animator;

import java.util.ArrayList;

/** Animators that run as one, with a listener for the group's start and end. */
public final class AnimatorGroup {

    public final ArrayList<Animator> animators = new ArrayList<>();
    public GroupAnimationListener listener;
    /** True while the group runs. */
    public boolean running;
}
