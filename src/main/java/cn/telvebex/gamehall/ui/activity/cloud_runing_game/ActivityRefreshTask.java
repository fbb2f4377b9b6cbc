/*
 * Runnable that asks the activity to query archive status, unless the activity has already been
 * destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class ActivityRefreshTask implements Runnable {
    final BaseCircuitActivity activity;

    ActivityRefreshTask(BaseCircuitActivity a) { this.activity = a; }

    @Override
    public void run() {
        BaseCircuitActivity t = activity;
        if (t.destroyed) {
            return;
        }
        activity.queryArchiveStatus();
    }
}
