/*
 * Listener for the half-hide slide that copies whether that slide is running into the button's
 * animating flag, which onTouchEvent uses to swallow touches.
 */
package cn.telvebex.gamehall.widget;

import android.animation.Animator;

import cn.telvebex.gamehall.util.LogUtil;

class FlowButtonAnimatorListener implements Animator.AnimatorListener {
    final CloudGameFlowButton button;

    FlowButtonAnimatorListener(CloudGameFlowButton button) {
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The flag is set on start and cleared on both end and cancel, so a cancelled slide never
        // leaves touches blocked.
        button.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogUtil.d("CloudGameFlowBtn", "CloudGameFlowBtn", "------------------onAnimationEnd> mButtonState = 3");
        button.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        button.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
