package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

/**
 * Delayed retry that clears the one-shot guard and calls launchGame(false). It is skipped once the activity is destroyed.
 */
class RetryRunnable implements Runnable {
    final BaseGameLoadingActivity activity;

    RetryRunnable(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        activity.launchStarted = false;
        activity.launchGame(false);
    }
}
