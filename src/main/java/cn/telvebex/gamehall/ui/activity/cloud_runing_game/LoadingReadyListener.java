/*
 * Sets retryFinished on the BaseGameLoadingActivity when GameQueueManager reports that a retry has
 * finished. Nothing here ever clears the flag.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.cloud.play.GameQueueManager;

/**
 * 回调触发时将 {@code retryFinished} 标记置为 true。
 */
class LoadingReadyListener implements GameQueueManager.RetryCallback {

    final BaseGameLoadingActivity activity;

    LoadingReadyListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetryFinished() {
        activity.retryFinished = true;
    }
}
