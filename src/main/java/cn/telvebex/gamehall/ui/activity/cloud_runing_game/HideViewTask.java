/*
 * Runnable that hides the resolution layout with GONE, and does nothing once the activity is
 * marked destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

class HideViewTask implements Runnable {
    final BaseSaasPlayActivity activity;

    HideViewTask(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) return;
        activity.resolutionLayout.setVisibility(View.GONE);
    }
}
