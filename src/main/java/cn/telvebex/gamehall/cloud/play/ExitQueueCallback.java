/*
 * Logs the outcome of a request to leave the game queue; none of these callbacks changes
 * controller state or notifies a listener.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.LogUtil;

/**
 * 退出游戏队列回调Callback
 */
 class ExitQueueCallback implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;

     ExitQueueCallback(GameQueueManager controller) {
        this.controller = controller;
    }

    @Override
    public void connectFail(String msg) {
        LogUtil.log("CloudGameActivity", "退出游戏队列失败");
    }

    @Override
    public void fail(String code, String msg) {
        LogUtil.log("CloudGameActivity", "退出游戏队列失败");
    }

    @Override
    public void success(Object been) {
        // The body is not inspected, so any success, even a null body, is logged as a successful
        // exit.
        LogUtil.log("CloudGameActivity", "退出游戏队列成功");
    }
}
