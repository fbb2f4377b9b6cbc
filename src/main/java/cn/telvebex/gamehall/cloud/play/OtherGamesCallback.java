/*
 * Passes the recommended-games list from a successful response to controller.listener; failures
 * are only logged.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.OtherNoQueueGameBeen;
import cn.telvebex.gamehall.util.LogUtil;

import java.util.ArrayList;

/**
 * 同类推荐游戏回调
 */
 class OtherGamesCallback implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;

     OtherGamesCallback(GameQueueManager controller) {
        this.controller = controller;
    }

    @Override
    public void connectFail(String msg) {
        LogUtil.log("CloudGameActivity", "获取同类推荐游戏失败");
    }

    @Override
    public void fail(String code, String msg) {
        LogUtil.log("CloudGameActivity", "获取同类推荐游戏失败");
    }

    @Override
    public void success(Object been) {
        // Null bodies, bodies of another type and a missing resultData are dropped without logging
        // or notifying.
        if (been == null) {
            return;
        }
        if (been instanceof OtherNoQueueGameBeen) {
            OtherNoQueueGameBeen gameBeen = (OtherNoQueueGameBeen) been;
            if (gameBeen.resultData != null) {
                // The response's own list object is handed over as a raw ArrayList, so the
                // listener receives the same instance the bean holds.
                ArrayList messageArrayList = gameBeen.resultData;
                if (controller.listener != null) {
                    controller.listener.onRecommendGames(messageArrayList);
                }
            }
        }
    }
}
