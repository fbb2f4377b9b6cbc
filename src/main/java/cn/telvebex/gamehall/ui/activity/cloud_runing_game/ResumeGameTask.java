package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

class ResumeGameTask implements Runnable {
    final ResumeGameCallback holder;

    ResumeGameTask(ResumeGameCallback h) { this.holder = h; }

    @Override
    public void run() {
        BasePlayGameActivity safeSelf = holder.activity;
        // The task may run after teardown, so the resume is skipped once the activity is
        // destroyed.
        if (safeSelf.destroyed) {
            return;
        }
        holder.activity.onResumeGame();
    }
}
