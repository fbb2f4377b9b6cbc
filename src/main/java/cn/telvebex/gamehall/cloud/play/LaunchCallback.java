/*
 * Handles the answer to the gameStart request made for type-8 games. Failures and empty answers
 * reset the listener and report a launch error. A usable answer sets
 * CloudGamePlayManager.playingCount and, when the notify flag is set, notifies the listener and
 * starts the first status query. The notify flag comes from startQueue's isFromBI argument through
 * requestGameStart.
 */
package cn.telvebex.gamehall.cloud.play;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class LaunchCallback implements ApiCallback {
    final GameQueueManager owner;
    final String gameId;
    final boolean notifyListener;

    LaunchCallback(GameQueueManager manager, String gameId, boolean notifyListener) {
        this.owner = manager;
        this.gameId = gameId;
        this.notifyListener = notifyListener;
    }

    /**
     * errMsg is reported in place of an http code; nothing happens when the owner has no listener,
     * including the error report.
     */
    @Override
    public void connectFail(String errMsg) {
        if (owner.listener != null) {
            owner.listener.onReset();
            LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
            owner.reportLaunchErrorById(gameId, errMsg);
        }
    }

    /**
     * The server code is what gets reported here.
     */
    @Override
    public void fail(String code, String errMsg) {
        if (owner.listener != null) {
            owner.listener.onReset();
            LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
            owner.reportLaunchErrorById(gameId, code);
        }
    }

    @Override
    public void success(Object data) {
        // An empty response is handled as a failure with an empty code.
        if (data == null) {
            if (owner.listener != null) {
                owner.listener.onReset();
                LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                owner.reportLaunchErrorById(gameId, "");
            }
            return;
        }
        // A response of another type is dropped without a reset or report.
        if (!(data instanceof AddressForGameTypeResponse)) return;
        AddressForGameTypeResponse resp = (AddressForGameTypeResponse) data;
        if (resp.resultData == null) {
            if (owner.listener != null) {
                owner.listener.onReset();
                LogUtil.log("CloudGameActivity", "获取游戏推荐线路失败");
                owner.reportLaunchErrorById(gameId, "");
            }
            return;
        }
        // Copied before any branch, so it is stored even when the game can be played at once.
        AppConfig2.getInstance().vipMessageFlag = resp.resultData.vipMessageFlag;
        if (TextUtils.equals(resp.resultData.canPlay, "1")) {
            // 直接可以玩
            CloudGamePlayManager.playingCount = 2;
            if (notifyListener && owner.listener != null) {
                LogUtil.log("CloudGameActivity", "当前游戏空闲可以正常进入");
                owner.listener.onQueueStatus(2);
                owner.listener.onPlayableChanged(false);
            }
            // No status query follows a playable answer.
            return;
        }
        // Either flag gives state 4 and skips the free-queue offer.
        if (TextUtils.equals(resp.resultData.vipIdentityFlag, "1")
                || TextUtils.equals(resp.resultData.totalInstanceFull, "1")) {
            CloudGamePlayManager.playingCount = 4;
            if (notifyListener && owner.listener != null) {
                owner.listener.onQueueStatus(4);
            }
        } else {
            // TextUtils.equals treats null as different from "0", so a missing displayAd still
            // builds an offer.
            if (!TextUtils.equals(resp.resultData.displayAd, "0")) {
                CloudGamePlayManager.freeQueue = new ChangeForFreeQueue(resp.resultData.displayAd,
                        resp.resultData.displayContent, resp.resultData.queueFreePoint);
            }
            // Listeners here run before playingCount becomes 3, so they still see the earlier
            // value.
            if (resp.resultData.instanceOverFlowed) {
                if (notifyListener && owner.listener != null) {
                    if (!TextUtils.equals(resp.resultData.displayAd, "0")) {
                        owner.listener.onFreeQueueChanged(CloudGamePlayManager.freeQueue);
                    }
                    owner.listener.onInstanceFull(false);
                }
                CloudGamePlayManager.playingCount = 3;
            } else {
                CloudGamePlayManager.playingCount = 1;
                if (notifyListener && owner.listener != null) {
                    if (!TextUtils.equals(resp.resultData.displayAd, "0")) {
                        owner.listener.onFreeQueueChanged(CloudGamePlayManager.freeQueue);
                    }
                    owner.listener.onQueueStatus(1);
                }
            }
        }
        // Every branch that did not return (states 1, 3 and 4) starts polling here without the
        // queryAgain flag.
        if (notifyListener && owner.listener != null) {
            LogUtil.log("CloudGameActivity", "需要排队");
            owner.queryByGameType();
        }
    }
}
