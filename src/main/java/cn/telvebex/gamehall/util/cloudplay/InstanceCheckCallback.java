/*
 * Decides how to start a game after the server reports what the account is already playing. Every
 * outcome ends in startGame with the same mode unless the activity is gone. Failures and responses
 * without a terminal start the game as it is. Only a reconnectable special-type instance of the
 * current game changes the start: the detail gets the mode and the unfinished cid.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.otherplaying.OtherDevicePlayingGameRspBean;
import cn.telvebex.gamehall.util.LogUtil;

class InstanceCheckCallback implements ApiCallback {
    final CloudGameLauncher activity;
    final GameDetail detail;
    final int mode;

    InstanceCheckCallback(CloudGameLauncher activity, GameDetail detail, int mode) {
        this.activity = activity;
        this.detail = detail;
        this.mode = mode;
    }

    @Override
    public void connectFail(String msg) {
        LogUtil.log("CloudGameActivity ", "游戏实例已经释放");
        // Checked in every path because the response can arrive after the page has closed.
        if (activity.isActivityGone()) return;
        activity.startGame(detail, mode);
    }

    @Override
    public void fail(String code, String msg) {
        LogUtil.log("CloudGameActivity ", "游戏实例已经释放");
        if (activity.isActivityGone()) return;
        activity.startGame(detail, mode);
    }

    @Override
    public void success(Object rsp) {
        if (activity.isActivityGone()) return;
        GameDetail nextDetail = detail;
        CloudGameLauncher nextActivity = activity;

        // A response of another type skips these checks and starts with the original detail.
        if (rsp instanceof OtherDevicePlayingGameRspBean) {
            OtherDevicePlayingGameRspBean bean = (OtherDevicePlayingGameRspBean) rsp;
            if (bean.resultData != null && !TextUtils.isEmpty(bean.resultData.terminal)) {
                boolean isSpecial = CloudGamePlayManager.isSpecialGameType(bean.resultData.terminal);
                // The game id is compared with the activity's current gameDetail, not with the
                // detail passed in.
                if (isSpecial
                    && "1".equals(bean.resultData.reconnectSupport)
                    && TextUtils.equals(bean.resultData.gameId, activity.gameDetail.gameId)) {
                    LogUtil.log("CloudGameActivity ", "实例还在");
                    // nextDetail is the same object as detail, so these writes change the caller's
                    // GameDetail too. For example, an instance with cid "c1" leaves
                    // detail.mServeUnFinishCid set to "c1".
                    nextDetail.cloudGameType = mode;
                    nextDetail.mServeUnFinishCid = bean.resultData.cid;
                    activity.gameDetail = nextDetail;
                    nextActivity = activity;
                } else {
                    LogUtil.log("CloudGameActivity ", "游戏实例已经释放");
                    if (activity.isActivityGone()) return;
                    nextActivity = activity;
                }
            } else {
                LogUtil.log("CloudGameActivity ", "游戏实例已经释放");
                if (activity.isActivityGone()) return;
                nextActivity = activity;
                nextDetail = detail;
            }
        }
        nextActivity.startGame(nextDetail, mode);
    }
}
