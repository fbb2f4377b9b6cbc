/*
 * Animator end callback that asks the owning CloudGameAnimActivity to schedule its fade-out,
 * unless that activity is already marked destroyed; callOnCancel is handed to
 * CancelEndAnimatorListener.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.animation.Animator;

import cn.telvebex.gamehall.util.cloudplay.CancelEndAnimatorListener;

class AnimEndFinishListener extends CancelEndAnimatorListener {
    final CloudGameAnimActivity activity;

    AnimEndFinishListener(CloudGameAnimActivity activity, boolean callOnCancel) {
        super(callOnCancel);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.destroyed) return;
        activity.scheduleFadeOut();
    }
}
