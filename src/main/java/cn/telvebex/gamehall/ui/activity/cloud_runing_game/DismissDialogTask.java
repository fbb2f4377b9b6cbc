/*
 * Deferred task that dismisses the activity's tencentTipDialog if it is still showing. It does
 * nothing once the activity is destroyed, so no dismiss runs against a dead window.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class DismissDialogTask implements Runnable {
    final BasePlayGameActivity activity;

    DismissDialogTask(BasePlayGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) return;
        if (activity.tencentTipDialog != null && activity.tencentTipDialog.isShowing()) {
            activity.tencentTipDialog.dismiss();
        }
    }
}
