package cn.telvebex.gamehall.widget.game;

import android.animation.Animator;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

// Listener on the drag view animator: at end, unless the view is invalid and if free cloud
// play is active, swap the background for the "aline" variant.
class TrialDragAnimListener implements Animator.AnimatorListener {
    final TrialUserDragView trialView;
    TrialDragAnimListener(TrialUserDragView v){ trialView = v; }
    @Override public void onAnimationStart(Animator animator) {}
    @Override
    public void onAnimationEnd(Animator animator) {
        // The animation can end after the view becomes invalid; the background is then left as it
        // is.
        if (trialView.isInvalid()) return;
        // This is the same background swap that TrialDragHandler makes for 1001 and 1002.
        if (CloudGamePlayManager.isFreeCloudPlay(trialView.builder.gameDetail)) {
            trialView.miguTrialDownloadCon.setBackgroundResource(R.mipmap.migu_free_dowan_aline);
        }
    }
    @Override public void onAnimationCancel(Animator animator) {}
    @Override public void onAnimationRepeat(Animator animator) {}
}
