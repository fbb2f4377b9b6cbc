/*
 * Runnable that hides the clarity tip layout, skipping pages already destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

/**
 * Hides the clarity tip of the x86/H5 page.
 */
class HideResolutionTipTask implements Runnable {
    final BaseCloudGameActivity activity;

    HideResolutionTipTask(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // destroyed is set in BaseActivity.onDestroy, so a late post leaves the views of a
        // finished page alone.
        if (activity.destroyed) return;
        activity.resolutionLayout.setVisibility(View.GONE);
    }
}
