/*
 * Handles the same pre-launch line-recommendation response as AheadQueueCallback2, but it reports
 * only to controller.stateListener and reports no launch errors. Transport errors, error codes, a
 * null body or a body without resultData end in onQueueStart, while a body of another type is
 * ignored. Successful bodies set the shared CloudGamePlayManager.playingCount and freeQueue the
 * same way the other callback does. retryOnFail decides whether queueing outcomes start polling
 * and which notifications stateListener receives.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.rsp.game.AheadQueueInfo;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

/**
 * 开玩前推荐线路Callback，结果通知stateListener
 */
 class AheadQueueNoRetryCallback implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;
    /**
     * When false, a non-playable response sends only onPlayableUpdated(true) and never starts
     * polling; when true, each queueing branch sends its own notifications and calls startPolling.
     */
    final boolean retryOnFail;

     AheadQueueNoRetryCallback(GameQueueManager controller, boolean retryOnFail) {
        this.controller = controller;
        this.retryOnFail = retryOnFail;

    }

    @Override
    public void connectFail(String msg) {
        if (controller.stateListener != null) {
            controller.stateListener.onQueueStart();
        }
    }

    @Override
    public void fail(String code, String msg) {
        if (controller.stateListener != null) {
            controller.stateListener.onQueueStart();
        }
    }

    @Override
    public void success(Object been) {
        if (been == null) {
            if (controller.stateListener != null) {
                controller.stateListener.onQueueStart();
            }
            return;
        }
        if (been instanceof AheadQueueInfo) {
            AheadQueueInfo rspBean = (AheadQueueInfo) been;
            if (rspBean.resultData == null) {
                if (controller.stateListener != null) {
                    controller.stateListener.onQueueStart();
                }
                return;
            }
            AppConfig2.getInstance().vipMessageFlag = rspBean.resultData.vipMessageFlag;
            if (TextUtils.equals(rspBean.resultData.canPlay,"1")) {
                //立即游戏
                CloudGamePlayManager.playingCount = 2;
                //启动游戏成功回调
                if (controller.stateListener != null) {
                    controller.stateListener.onPlayableUpdated(false);
                }
            } else {
                // Example: retryOnFail false and canPlay "0" sends onPlayableUpdated(true) here,
                // and the normal-queue branch below then skips its own call, so in that case
                // stateListener gets the notification once either way.
                if (controller.stateListener != null && !retryOnFail) {
                    controller.stateListener.onPlayableUpdated(true);
                }
                //排队
                if (TextUtils.equals(rspBean.resultData.queueUpReason, "1") || TextUtils.equals(rspBean.resultData.totalInstanceFull, "1")) {
                    //游戏排队
                    CloudGamePlayManager.playingCount = 4;
                    if (controller.stateListener != null && retryOnFail) {
                        controller.stateListener.onQueueEnd();
                        // Polling here and in the two branches below depends on stateListener
                        // being set, not on listener.
                        controller.startPolling();
                    }
                } else {
                    // A null displayAd counts as different from "0", so it still builds a new
                    // freeQueue.
                    if (!TextUtils.equals(rspBean.resultData.displayAd,"0")) {
                        CloudGamePlayManager.freeQueue = new ChangeForFreeQueue(rspBean.resultData.displayAd, rspBean.resultData.displayContent, rspBean.resultData.queueFreePoint);
                    }

                    if (rspBean.resultData.instanceOverFlowed) {
                        //游戏火爆
                        CloudGamePlayManager.playingCount = 3;
                        if (retryOnFail){
                            if (controller.stateListener != null) {
                                // Without retryOnFail an overflowed instance only records
                                // playingCount 3 and sends nothing beyond the
                                // onPlayableUpdated(true) sent above.
                                controller.stateListener.onQueueCancel();
                                if (!TextUtils.equals(rspBean.resultData.displayAd,"0")) {
                                    controller.stateListener.onFreeQueueUpdated(CloudGamePlayManager.freeQueue);
                                }
                                controller.startPolling();
                            }
                        }
                    } else {
                        //正常排队
                        CloudGamePlayManager.playingCount = 1;
                        if (controller.stateListener != null && retryOnFail) {
                            controller.stateListener.onPlayableUpdated(true);
                            if (!TextUtils.equals(rspBean.resultData.displayAd,"0")) {
                                controller.stateListener.onFreeQueueUpdated(CloudGamePlayManager.freeQueue);
                            }
                            controller.startPolling();
                        }
                    }
                }
            }
        }
    }
}
