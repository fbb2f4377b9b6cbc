package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class DelayedStartTask implements Runnable {
    final BasePlayGameActivity activity;

    DelayedStartTask(BasePlayGameActivity a) { this.activity = a; }

    @Override
    public void run() {
        BasePlayGameActivity host = activity;
        if (host.destroyed) {
            return;
        }
        // The flag makes startPlay run at most once, even if this task runs more than once.
        if (!activity.delayedStartDone) {
            activity.delayedStartDone = true;
            activity.startPlay();
        }
    }
}
