/*
 * Checks the user's VIP rights before the circuit manager is started, and does nothing once the
 * activity is destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.cloud.play.GameQueueManager;

class CircuitVipCheckTask implements Runnable {
    final BaseCircuitActivity activity;

    CircuitVipCheckTask(BaseCircuitActivity a) { this.activity = a; }

    @Override
    public void run(){
        BaseCircuitActivity circuitInstance = activity;
        if (circuitInstance.destroyed) {
            return;
        } else {
            // With no circuit manager, nothing could be started later, so an error dialog is shown
            // instead of running the query.
            if (activity.circuitManager == null) {
                activity.showErrorDialog();
                return;
            }
            GameQueueManager queueManager = new GameQueueManager();
            // The callback reaches the activity through this task's activity field.
            queueManager.queryVipRights(activity.gameDetail, new VipInfoCallback(this));
        }
    }
}
