package cn.telvebex.gamehall.util.cloudplay;

import android.animation.Animator;

/**
 * An animator listener that can be set to route cancellation through the end handler.
 */
public abstract class CancelEndAnimatorListener implements Animator.AnimatorListener {

  private boolean endOnCancel = false;

  public CancelEndAnimatorListener(boolean endOnCancel) {
    this.endOnCancel = endOnCancel;
  }

  @Override
  public void onAnimationStart(Animator animation) {

  }

  @Override
  public abstract void onAnimationEnd(Animator animation);

  @Override
  public void onAnimationCancel(Animator animation) {
    // With endOnCancel set, a cancel takes the same path as a normal end.
    // A started animator already reports its end after the cancel, so it is not called here too.
    if (endOnCancel && !animation.isStarted()) {
      this.onAnimationEnd(animation);
    }
  }

  @Override
  public void onAnimationRepeat(Animator animation) {

  }


}
