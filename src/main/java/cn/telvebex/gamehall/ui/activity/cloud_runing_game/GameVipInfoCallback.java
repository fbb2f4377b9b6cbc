/*
 * Receives refreshed VIP data for the play-time-finish screen. Unless the activity was destroyed
 * meanwhile, it stores the data in memberRights and starts the game again.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;

class GameVipInfoCallback implements CloudGameLauncher.VipCallback {
    final BaseGamePlayTimeFinishActivity activity;

    GameVipInfoCallback(BaseGamePlayTimeFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipResult(UserVipInfoBeen.ResultDataBean vipInfo) {
        if (activity.destroyed) return;
        activity.memberRights = vipInfo;
        activity.startGameAgain();
    }
}
