/*
 * Runnable that restarts the launcher's 5-second load timeout and shows loading; the pending
 * loadTimeoutTask is removed before reposting, so repeated runs keep one countdown instead of
 * stacking.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.util.LogUtil;

class TimeoutTimerTask implements Runnable {

    final CloudGameLauncher activity;

    TimeoutTimerTask(CloudGameLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil.debug("CloudGameActivity ", "---------------------启动超时计时器");
        activity.handler.remove(activity.loadTimeoutTask);
        activity.handler.postDelayed(activity.loadTimeoutTask, 5000L);
        activity.toggleLoading(true);
    }
}
