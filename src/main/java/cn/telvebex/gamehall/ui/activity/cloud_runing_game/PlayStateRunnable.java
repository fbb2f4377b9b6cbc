/*
 * Runs when loading ends. It stops the robot and rocket animations and the marquee, hides the
 * loading layout, and then either shows the init progress or starts play.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.text.TextUtils;
import android.view.View;

import cn.telvebex.gamehall.config.AppConfig2;

class PlayStateRunnable implements Runnable {
    final BasePlayGameActivity activity;

    PlayStateRunnable(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A destroyed activity leaves all views untouched.
        if (activity.destroyed) {
            return;
        }
        if (activity.robotAnim != null && activity.robotAnim.isRunning()) {
            activity.robotAnim.stop();
        }
        if (activity.rocketAnim != null) {
            activity.rocketAnim.stopAnimation();
            if (activity.marqueeView != null && activity.marqueeView.isFlipping()) {
                activity.marqueeView.stopFlipping();
            }
            activity.rocketAnim.setVisibility(View.GONE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        // Game state 6 stops after the loading view is hidden; neither onLoadingHidden nor play
        // start is called.
        if (activity.gameState == 6) {
            return;
        }
        activity.onLoadingHidden();
        // Init progress is shown only for state 1 or 3 with progress data present, the config
        // switch not "0", and needInitProgress set. Any other combination starts play directly.
        if ((activity.gameState == 1
                || activity.gameState == 3)
                && activity.initProgressData != null
                && !TextUtils.equals(AppConfig2.getInstance().initProgressSwitch, "0") && activity.needInitProgress) {
            activity.showInitProgress();
        } else {
            activity.startPlay();
        }
    }
}
