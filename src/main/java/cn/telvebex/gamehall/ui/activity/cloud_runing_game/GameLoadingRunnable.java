/*
 * Delayed retry: unless the loading activity is already destroyed, it hides the wait panel and
 * then retries the game start.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class GameLoadingRunnable implements Runnable {

    final BaseGameLoadingActivity activity;

    GameLoadingRunnable(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }

        activity.hideWaitPanel();
        activity.retryGameStart();
    }

}
