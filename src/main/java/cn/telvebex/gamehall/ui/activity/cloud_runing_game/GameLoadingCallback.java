/*
 * Forwards game queue events to a BaseGameLoadingActivity, turning each event into one activity
 * call. Every handler first returns if the activity is destroyed, so late queue events never reach
 * a dead screen. Queue start shows error dialog 1, queue end reports status 4, and cancellation
 * calls onInstanceFull(false).
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;

class GameLoadingCallback implements GameQueueManager.QueueStateListener {

    final BaseGameLoadingActivity activity;

    GameLoadingCallback(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueueStart() {
        if (activity.destroyed) {
            return;
        }
        activity.showErrorDialog(1, activity);
    }

    @Override
    public void onFreeQueueUpdated(ChangeForFreeQueue freeQueue) {
        if (activity.destroyed) {
            return;
        }
        activity.applyFreeQueueAd(freeQueue);
    }

    @Override
    public void onPlayableUpdated(boolean playable) {
        if (activity.destroyed) {
            return;
        }
        // Status 1 is reported only for a playable update; a non-playable one goes to
        // onPlayableChanged(false) instead.
        if (!playable) {
            activity.onPlayableChanged(false);
            return;
        }

        activity.onQueueStatus(1);
    }

    @Override
    public void onQueueEnd() {
        if (activity.destroyed) {
            return;
        }
        activity.onQueueStatus(4);
    }

    @Override
    public void onQueueCancel() {
        if (activity.destroyed) {
            return;
        }

        activity.onInstanceFull(false);
    }

}
