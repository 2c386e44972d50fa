package unnamed;

import android.animation.Animator;

/** An animator listener whose callbacks do nothing until overridden; the animator is not passed on. */
public abstract class AnimationListenerAdapter implements Animator.AnimatorListener {

    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }

    public void onAnimationCancel() {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        onAnimationStart();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        onAnimationEnd();
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        onAnimationCancel();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
