/*
 * Handles the game-address response that decides how a game is started and whether it can start
 * now, and feeds the result to GameQueueManager. Beyond the play-or-queue logic shared with
 * AheadQueueCallback2, it maps resultData.startType onto the static
 * CloudGamePlayManager.queueIndex and AppConfig2.startType. It also lets startType "3" skip
 * queueing when CloudGamePlayManager.isSdkSupported() returns true. Results land in the static
 * playingCount and freeQueue and, gated by retryOnFail and a non-null listener, in listener calls
 * and controller.startPolling(). Every failure runs the reset-log-report path against
 * ApiPaths.ADDRESS_FOR_GAME_TYPE, and that path runs only when listener is set.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

/**
 * 游戏地址URLCallback
 */
 class GameTypeAddressCallback implements ApiCallback {
    /**
     * 持有顶层类GameQueueManager的引用
     */
    final GameQueueManager controller;
    final GameDetail gameDetail;
    /**
     * Gates listener calls and polling; the static fields are written regardless.
     */
    final boolean retryOnFail;

     GameTypeAddressCallback(GameQueueManager controller, GameDetail gameDetail, boolean retryOnFail) {
        this.controller = controller;
        this.gameDetail = gameDetail;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public void connectFail(String msg) {
        // connectFail reports its message text as the error and fail reports its code; neither
        // does anything when listener is null.
        if (controller.listener != null) {
            controller.listener.onReset();
            LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
            controller.reportLaunchError(gameDetail, msg, ApiPaths.ADDRESS_FOR_GAME_TYPE);
        }
    }

    @Override
    public void fail(String code, String msg) {
        if (controller.listener != null) {
            controller.listener.onReset();
            LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
            controller.reportLaunchError(gameDetail, code, ApiPaths.ADDRESS_FOR_GAME_TYPE);
        }
    }

    @Override
    public void success(Object been) {
        if (been == null) {
            if (controller.listener != null) {
                controller.listener.onReset();
                LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                controller.reportLaunchError(gameDetail, "", ApiPaths.ADDRESS_FOR_GAME_TYPE);
            }
            return;
        }
        if (been instanceof AddressForGameTypeResponse) {
            AddressForGameTypeResponse cloudGameResponse = (AddressForGameTypeResponse) been;
            // startType is required because the branches below compare and parse it; a missing
            // value is handled like a failed request.
            if (cloudGameResponse.resultData == null || cloudGameResponse.resultData.startType == null) {
                if (controller.listener != null) {
                    controller.listener.onReset();
                    LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                    controller.reportLaunchError(gameDetail, "", ApiPaths.ADDRESS_FOR_GAME_TYPE);
                }
                return;
            }
            // Any startType other than "1", including non-numeric text, sets queueIndex to 3.
            if(TextUtils.equals(cloudGameResponse.resultData.startType,"1")){
                CloudGamePlayManager.queueIndex = 1;
            }else{
                CloudGamePlayManager.queueIndex = 3;
            }

            AppConfig2.getInstance().vipMessageFlag = cloudGameResponse.resultData.vipMessageFlag;
            // AppConfig2.startType is overwritten only when startType passes AppUtils2.isDigits;
            // otherwise it keeps its previous value.
            if(AppUtils2.isDigits(cloudGameResponse.resultData.startType)){
                //记录返回的类型
                AppConfig2.getInstance().startType = (Integer.parseInt(cloudGameResponse.resultData.startType));
                if(retryOnFail) {
                    // startType "1" triggers onRequeue here, before the play decision; if canPlay
                    // is not "1", onRequeue is called again in the queueing branch below.
                    if (controller.listener != null&&TextUtils.equals(cloudGameResponse.resultData.startType,String.valueOf(1))) {
                        controller.listener.onRequeue();
                    }
                }
            }

            // canPlay is checked after the startType bookkeeping, so queueIndex, vipMessageFlag
            // and startType are updated even when the game can start immediately.
            if (TextUtils.equals(cloudGameResponse.resultData.canPlay, "1")) {
                //立即游戏
                CloudGamePlayManager.playingCount = 2;
                //启动游戏成功回调
                if (retryOnFail) {
                    if (controller.listener != null) {
                        LogUtil.log("CloudGameActivity", "当前游戏空闲可以正常进入");
                        controller.listener.onQueueStatus(2);
                        controller.listener.onPlayableChanged(false);
                    }
                }

            } else {
                // Example: startType "3", canPlay "0" and a supported SDK give queueIndex 3,
                // AppConfig2.startType 3 and playingCount 2, with onPlayableChanged(false) but no
                // queue status and no polling; with an unsupported SDK the same response falls
                // into the queueing branch.
                if(TextUtils.equals(cloudGameResponse.resultData.startType,"3")&&CloudGamePlayManager.isSdkSupported()){
                    CloudGamePlayManager.playingCount = 2;
                    if (retryOnFail) {
                        if (controller.listener != null) {
                            controller.listener.onPlayableChanged(false);
                        }
                    }
                }else {

                    if (retryOnFail) {
                        if (controller.listener != null) {
                            controller.listener.onRequeue();
                        }
                    }
                    //排队
                    if (TextUtils.equals(cloudGameResponse.resultData.queueUpReason, "1") || TextUtils.equals(cloudGameResponse.resultData.totalInstanceFull, "1")) {
                        //游戏排队
                        CloudGamePlayManager.playingCount = 4;
                        if (retryOnFail) {
                            if (controller.listener != null) {
                                controller.listener.onQueueStatus(4);
                            }
                        }
                    } else {
                        // A null displayAd is not equal to "0", so it still builds a new
                        // freeQueue; an exact "0" leaves the earlier freeQueue untouched and
                        // unsent.
                        if (!TextUtils.equals(cloudGameResponse.resultData.displayAd, "0")) {
                            CloudGamePlayManager.freeQueue = new ChangeForFreeQueue(cloudGameResponse.resultData.displayAd, cloudGameResponse.resultData.displayContent, cloudGameResponse.resultData.queueFreePoint);
                        }

                        if (cloudGameResponse.resultData.instanceOverFlowed) {
                            //游戏火爆
                            if (retryOnFail) {
                                if (controller.listener != null) {
                                    controller.listener.onInstanceFull(false);
                                }
                            }
                            // This free-queue update runs whenever listener is set, even when
                            // retryOnFail is false.
                            if (!TextUtils.equals(cloudGameResponse.resultData.displayAd, "0")) {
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
                                    if (!TextUtils.equals(cloudGameResponse.resultData.displayAd, "0")) {
                                        controller.listener.onFreeQueueChanged(CloudGamePlayManager.freeQueue);
                                    }
                                }
                            }
                        }
                    }


                    // Polling starts after each of the three queueing outcomes, never after
                    // immediate play or the SDK shortcut.
                    if (retryOnFail) {
                        if (controller.listener != null) {
                            LogUtil.log("CloudGameActivity", "需要排队");
                            controller.startPolling();
                        }
                    }
                }
            }
        } else {
            // A body of an unexpected type is reported with an empty code, the same as a null
            // body.
            if (controller.listener != null) {
                controller.listener.onReset();
                LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                controller.reportLaunchError(gameDetail, "", ApiPaths.ADDRESS_FOR_GAME_TYPE);
            }
        }
    }
}
