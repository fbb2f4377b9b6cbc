/*
 * Bridges the VIP lookup to the queue. On failure it shows error dialog 1. On success it stores
 * the VIP data, derives the play way from the game and VIP info, sets the member type, and starts
 * queueing by game id.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class VipQueueCallback implements GameQueueManager.VipCallback {
    final BaseGameLoadingActivity activity;

    VipQueueCallback(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipFailed() {
        activity.showErrorDialog(1, activity);
    }

    @Override
    public void onVipInfo(UserVipInfoBeen vipInfoBeen) {
        // Requires resultData and its memberRights to be non-null, since both are dereferenced
        // below.
        activity.vipInfo = vipInfoBeen.resultData;
        int playWay = CloudGamePlayManager.buildPlayGameWay(
                activity.gameDetail, activity.vipInfo
        ).gameStatusType;
        // A play way of 101 sets MemberType 2, and any other value sets 1. The value is written
        // into the stored vipInfo before it reaches the queue helper.
        if (playWay == 101) {
            LogUtil.d("BaseGameLoadingActivity",
                    "\u5f53\u524d\u7528\u6237\u4e3avip\u7528\u6237");
            activity.vipInfo.memberRights.MemberType = 2;
        } else {
            LogUtil.d("BaseGameLoadingActivity",
                    "\u5f53\u524d\u7528\u6237\u4e3a\u8bd5\u73a9\u7528\u6237");
            activity.vipInfo.memberRights.MemberType = 1;
        }
        activity.queueHelper.startByGameId(activity.vipInfo,
                activity.gameDetail, activity.cloudGameType);
    }
}
