/*
 * Runnable that calls onResumeGame on the activity, unless the activity has been destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class ResumeGameTask implements Runnable {
    final BasePlayGameActivity activity;

    ResumeGameTask(BasePlayGameActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        activity.onResumeGame();
    }
}
