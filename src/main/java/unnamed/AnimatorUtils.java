/*
 * Static helpers that read an animator's total duration and seek an AnimatorSet to a given play
 * time.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

public abstract class AnimatorUtils {

  public static long getTotalDuration(Animator animator) {
    return animator.getTotalDuration();
  }

  /**
   * Accepts only an AnimatorSet; any other Animator fails the cast with ClassCastException.
   */
  public static void setCurrentPlayTime(Animator animator, long currentPlayTime) {
    ((AnimatorSet)animator).setCurrentPlayTime(currentPlayTime);
  }
}
