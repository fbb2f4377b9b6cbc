package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;

/**
 * 30 s without network while queued: the error dialog (the no-network variant when still offline).
 */
class TimeoutRunnable implements Runnable {
    final BaseCloudGameActivity activity;

    TimeoutRunnable(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) return;
        activity.showErrorDialog(activity.getString(R.string.runing_game_error));
    }
}
