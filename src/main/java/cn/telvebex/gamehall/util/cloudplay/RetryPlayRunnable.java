/*
 * Task that re-requests the cloud game status unless the activity is gone; unlike
 * ArchiveRetryRunnable, it leaves retryCount untouched.
 */
package cn.telvebex.gamehall.util.cloudplay;

/**
 * 启动游戏的重试任务
 *
 */
class RetryPlayRunnable implements Runnable {

    private CloudGameLauncher host;

    RetryPlayRunnable(CloudGameLauncher host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.isActivityGone()) {
            return;
        }
        host.requestCloudGameStatus();
    }
}
