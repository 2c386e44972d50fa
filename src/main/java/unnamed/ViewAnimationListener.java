/*
 * One listener class with two modes picked by constructor, in which flag and state mean different
 * things per kind. For kind 0, state is the visibility to apply at the end and flag records a
 * cancel. For kind 1, state counts ended animators and flag records that the group start has
 * already been reported.
 */
package unnamed;

import android.view.View;

// Kind 0 sets a view's visibility when the animation ends; kind 1 forwards callbacks of an animator group.
public final class ViewAnimationListener extends AnimationListenerAdapter {

  public final int kind;

  public boolean flag;

  public int state;

  public final Object target;

  @Override
  public final void onAnimationEnd() {
    int kind = this.kind;
    Object target = this.target;
    switch (kind){
      default:
        AnimatorGroup group = (AnimatorGroup) target;
        int ended = ++this.state;
        // The group ends when every animator has ended; with three animators, the third end call
        // forwards onAnimationEnd.
        if (ended == group.animators.size()){
          GroupAnimationListener listener = group.listener;
          if (listener != null){
            listener.onAnimationEnd();
          }

          // Resetting the count, flag and running lets the same group run again and report start
          // and end anew.
          this.state = 0;
          this.flag = false;
          group.running = false;
        }
        break;
      case 0:
        // After a cancel the end visibility is not applied, so the view stays as onAnimationStart
        // left it.
        if (!this.flag) {
          ((VisibilityTarget) target).view.setVisibility(this.state);
        }
    }

  }

  @Override
  public final void onAnimationStart() {
    int kind = this.kind;
    Object target = this.target;
    switch (kind) {
      // The view shows while it animates.
      case 0:
        ((VisibilityTarget) target).view.setVisibility(View.VISIBLE);
        break;
      default:
        // Only the first animator to start forwards onAnimationStart; later starts in the same run
        // are ignored until the end resets flag.
        if (!this.flag) {
          this.flag = true;
          GroupAnimationListener listener = ((AnimatorGroup) target).listener;
          if (listener != null){
            listener.onAnimationStart();
          }
        }
    }
  }

  /**
   * Cancel only matters for kind 0; for a group it changes nothing.
   */
  @Override
  public void onAnimationCancel() {
    if (kind==0){
      flag = true;
    }

  }


  public ViewAnimationListener(VisibilityTarget target, int visibility) {
    super();
    kind = 0;
    this.target = target;
    state = visibility;
    flag = false;
  }

  public ViewAnimationListener(AnimatorGroup group) {
    super();
    kind = 1;
    target = group;
    flag=false;
    state=0;
  }
}
