package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;

/**
 * Answer to the Arm line check of the x86 page: a free line switches over, a full line or a
 * failed query shows the error dialog.
 */
class QueueStateListener implements GameQueueManager.QueueStateListener {
    final BaseCloudGameActivity activity;

    QueueStateListener(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueueStart() {
        if (!activity.destroyed) {
            activity.showErrorDialog(activity.getString(R.string.runing_game_error));
        }
    }

    @Override
    public void onQueueEnd() {
    }

    @Override
    public void onQueueCancel() {
    }

    @Override
    public void onFreeQueueUpdated(ChangeForFreeQueue queue) {
    }

    @Override
    public void onPlayableUpdated(boolean needQueue) {
        if (activity.destroyed) {
            return;
        }
        if (!needQueue) {
            activity.switchCloudLine();
        } else {
            activity.showErrorDialog(activity.getString(R.string.runing_game_error));
        }
    }
}
