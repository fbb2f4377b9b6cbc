/*
 * Turns the server's pre-launch line-recommendation response for one game into a play-or-queue
 * decision for GameQueueManager. Each decided outcome writes a code into the static
 * CloudGamePlayManager.playingCount and may replace CloudGamePlayManager.freeQueue, so other
 * readers of those statics see the latest response. Calls to controller.listener and the final
 * controller.startPolling() are mostly gated by retryOnFail. Transport errors, error codes, null
 * bodies and bodies of another type all take one reset-log-report path, and that path runs only
 * when listener is set.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.game.AheadQueueInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

/**
 * 开玩前推荐线路Callback 实现ApiCallback接口
 */
 class AheadQueueCallback2 implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;
    final GameDetail gameDetail;
    /**
     * Gates listener notifications and polling; playingCount and freeQueue are written whether it
     * is true or false.
     */
    final boolean retryOnFail;

     AheadQueueCallback2(GameQueueManager controller, GameDetail gameDetail, boolean retryOnFail) {
        this.controller = controller;
        this.gameDetail = gameDetail;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void connectFail(String msg) {
        if (controller.listener != null) {
            controller.listener.onReset();
            LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
            // The transport message is reported as the error here; fail passes its code and the
            // other failure paths pass an empty string.
            controller.reportLaunchError(gameDetail, msg, "user/gameQueueUp/v1.0.0.4/lineSwtich");
        }
    }

    @Override
    public void fail(String code, String msg) {
        if (controller.listener != null) {
            controller.listener.onReset();
            LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
            controller.reportLaunchError(gameDetail, code, "user/gameQueueUp/v1.0.0.4/lineSwtich");
        }
    }

    @Override
    public void success(Object been) {
        if (been == null) {
            if (controller.listener != null) {
                controller.listener.onReset();
                LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                controller.reportLaunchError(gameDetail, "", "user/gameQueueUp/v1.0.0.4/lineSwtich");
            }
            return;
        }
        if (been instanceof AheadQueueInfo) {
            AheadQueueInfo rspBean = (AheadQueueInfo) been;
            // A body without resultData notifies stateListener instead of listener, reports the
            // error only when stateListener is set, and leaves playingCount unchanged.
            if (rspBean.resultData == null) {
                if (controller.stateListener != null) {
                    controller.stateListener.onQueueStart();
                    controller.reportLaunchError(gameDetail, "", "user/gameQueueUp/v1.0.0.4/lineSwtich");
                }
                return;
            }
            // Stored before any branching, so every response with resultData updates the flag on
            // the shared AppConfig2 instance, whatever play state follows.
            AppConfig2.getInstance().vipMessageFlag = rspBean.resultData.vipMessageFlag;
            if (TextUtils.equals(rspBean.resultData.canPlay,"1")) {
                //立即游戏
                CloudGamePlayManager.playingCount = 2;
                //启动游戏成功回调
                if (retryOnFail) {
                    // Immediate play needs no polling: the listener gets queue status 2 and the
                    // playable change, and the queueing branch with its startPolling call is
                    // skipped.
                    if (controller.listener != null) {
                        LogUtil.log("CloudGameActivity", "当前游戏空闲可以正常进入");
                        controller.listener.onQueueStatus(2);
                        controller.listener.onPlayableChanged(false);
                    }
                }
            } else {
                //排队
                if (TextUtils.equals(rspBean.resultData.queueUpReason, "1") || TextUtils.equals(rspBean.resultData.totalInstanceFull, "1")) {
                    //游戏排队
                    CloudGamePlayManager.playingCount = 4;
                    if (retryOnFail) {
                        if (controller.listener != null) {
                            controller.listener.onQueueStatus(4);
                        }
                    }
                } else {
                    // TextUtils.equals treats a null displayAd as different from "0", so a missing
                    // value still builds a new freeQueue; an exact "0" keeps the previous
                    // freeQueue and it is not sent.
                    if (!TextUtils.equals(rspBean.resultData.displayAd,"0")) {
                        CloudGamePlayManager.freeQueue = new ChangeForFreeQueue(rspBean.resultData.displayAd, rspBean.resultData.displayContent, rspBean.resultData.queueFreePoint);
                    }

                    // Example: canPlay "0", queueUpReason "0", totalInstanceFull "0" and
                    // instanceOverFlowed true give playingCount 3 and onInstanceFull(false).
                    if (rspBean.resultData.instanceOverFlowed) {
                        //游戏火爆
                        if (retryOnFail) {
                            if (controller.listener != null) {
                                controller.listener.onInstanceFull(false);
                            }
                        }
                        // Unlike the listener calls around it, this free-queue update is not gated
                        // by retryOnFail.
                        if (!TextUtils.equals(rspBean.resultData.displayAd,"0")) {
                            if (controller.listener != null) {
                                controller.listener.onFreeQueueChanged(CloudGamePlayManager.freeQueue);
                            }
                        }
                        CloudGamePlayManager.playingCount = 3;
                    } else {
                        //正常排队
                        CloudGamePlayManager.playingCount = 1;
                        if (retryOnFail) {
                            if (controller.listener != null) {
                                controller.listener.onQueueStatus(1);
                                if (!TextUtils.equals(rspBean.resultData.displayAd,"0")) {
                                    controller.listener.onFreeQueueChanged(CloudGamePlayManager.freeQueue);
                                }
                            }
                        }
                    }
                }

                // Runs after any of the three queueing outcomes, never after canPlay "1".
                if(retryOnFail ){
                    if (controller.listener != null) {
                        LogUtil.log("CloudGameActivity", "需要排队");
                        controller.startPolling();
                    }
                }
            }
        } else {
            // A body of another type is treated like a failed request and reported with an empty
            // code.
            if (controller.listener != null) {
                controller.listener.onReset();
                LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                controller.reportLaunchError(gameDetail, "", "user/gameQueueUp/v1.0.0.4/lineSwtich");
            }
        }
    }
}
