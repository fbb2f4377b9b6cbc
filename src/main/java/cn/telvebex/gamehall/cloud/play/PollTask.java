/*
 * One queue poll step, run only while the owner is queueing: it stops on a lost network, otherwise
 * it queries status once with the owner's queryAgain flag.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.util.NetworkUtil;

class PollTask implements Runnable {
    final GameQueueManager owner;

    PollTask(GameQueueManager manager) {
        this.owner = manager;
    }

    @Override
    public void run() {
        if (!owner.queueing) return;
        // With no listener, a lost network does not stop the poll and the query still runs.
        if (!NetworkUtil.isNetworkAvailable() && owner.listener != null) {
            owner.queueing = false;
            owner.listener.onStartFailed();
            return;
        }
        if (owner.queryAgain) {
            owner.queryByGameType(owner.queryAgain);
        } else {
            owner.queryByGameType();
        }
    }
}
