/*
 * Delayed task posted by ArchiveStatusCallback: it marks the single retry as used, then
 * re-requests the status unless the activity is gone.
 */
package cn.telvebex.gamehall.util.cloudplay;

/**
 * 游戏存档状态重试
 *
 */
class ArchiveRetryRunnable implements Runnable {

    private ArchiveStatusCallback outer;

    ArchiveRetryRunnable(ArchiveStatusCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.host.retryCount = 1;
        if (outer.host.isActivityGone()) return;
        outer.host.requestCloudGameStatus();
    }
}
