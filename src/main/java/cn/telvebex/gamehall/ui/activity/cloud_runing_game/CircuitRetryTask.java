/*
 * SaveGameCallback posts this Runnable one second after a save fails while state is 0. Unless the
 * activity is destroyed, it increments state, so a later failure reports an error instead of
 * retrying. It then queries the archive status again.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class CircuitRetryTask implements Runnable {
    final SaveGameCallback owner;

    CircuitRetryTask(SaveGameCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.destroyed) return;
        owner.activity.state++;
        owner.activity.queryArchiveStatus();
    }
}
