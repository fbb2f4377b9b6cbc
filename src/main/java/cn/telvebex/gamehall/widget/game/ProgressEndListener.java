package cn.telvebex.gamehall.widget.game;

import android.animation.Animator;

// End listener on the main progressAnimator: at 100 resets the position memory so the
// next attempt starts from 0.
class ProgressEndListener implements Animator.AnimatorListener {
    final RocketLoadingAnim anim;
    ProgressEndListener(RocketLoadingAnim rl){ anim = rl; }
    @Override public void onAnimationStart(Animator animator) {}
    @Override
    public void onAnimationEnd(Animator animator) {
        // This also runs after pauseProgress cancels the animator, so a run stopped below 100
        // keeps its saved position.
        if(anim.progress >= 100) {
            anim.lastEaterPosition = 0;
        }
    }
    @Override public void onAnimationCancel(Animator animator) {}
    @Override public void onAnimationRepeat(Animator animator) {}
}
