package cn.telvebex.gamehall.widget.game;

import android.animation.Animator;

// End listener on the alpha fade-out: fires alphaEndListener (set via
// setNotifyAlphAnimatorEndListener) on end or cancel. No in-widget state mutation happens here.
class AlphaEndListener implements Animator.AnimatorListener {
    final RocketLoadingAnim anim;
    private boolean cancelled;
    AlphaEndListener(RocketLoadingAnim rl){ anim = rl; }
    @Override public void onAnimationStart(Animator animator) {}
    @Override
    public void onAnimationEnd(Animator animator) {
        if(cancelled) {
            cancelled = false;
            return;
        }
        if(anim.alphaEndListener != null) {
            anim.alphaEndListener.onAlphaAnimEnd();
        }
    }
    /**
     * A cancelled fade still reports completion. Android calls onAnimationEnd after
     * onAnimationCancel, so that following end is skipped to notify only once.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
        cancelled = true;
        if(anim.alphaEndListener != null) {
            anim.alphaEndListener.onAlphaAnimEnd();
        }
    }
    @Override public void onAnimationRepeat(Animator animator) {}
}
