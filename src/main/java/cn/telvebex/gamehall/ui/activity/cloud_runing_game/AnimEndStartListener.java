/*
 * Animator end callback that sends the owning CloudGameAnimActivity to game loading at most once,
 * guarded by the activity's hasStarted flag, and does nothing after the activity is marked
 * destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.animation.Animator;

import cn.telvebex.gamehall.util.cloudplay.CancelEndAnimatorListener;

class AnimEndStartListener extends CancelEndAnimatorListener {
    final CloudGameAnimActivity activity;

    AnimEndStartListener(CloudGameAnimActivity activity, boolean callOnCancel) {
        super(callOnCancel);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (activity.destroyed) return;
        if (!activity.hasStarted) {
            // The flag is set before goToGameLoading, so a later end event finds it true and
            // loading is not started twice.
            activity.hasStarted = true;
            activity.goToGameLoading();
        }
    }
}
