/*
 * Logs how a request to leave the game queue turned out and changes no state; this class never
 * reads its manager field.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.LogUtil;

class QuitQueueCallback implements ApiCallback {
    final GameQueueManager manager;

    QuitQueueCallback(GameQueueManager gamequeuemanager) {
        manager = gamequeuemanager;
    }

    public void connectFail(String s) {
        // connectFail and fail write the same message, so the log cannot tell a network error from
        // a server error.
        LogUtil.debug("CloudGameActivity", "退出游戏队列失败");
    }

    public void fail(String s, String s1) {
        LogUtil.debug("CloudGameActivity", "退出游戏队列失败");
    }

    public void success(Object obj) {
        LogUtil.debug("CloudGameActivity", "退出游戏队列成功");
    }
}
