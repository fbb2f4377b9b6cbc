/*
 * Stores the VIP query result on the BaseGameLoadingActivity and then calls queryQueue, so the
 * queue step runs with vipInfo already set. A null result is stored as it is.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;

/**
 * VIP 查询回调。结果写入 {@code vipInfo}，然后触发 {@link BaseGameLoadingActivity#queryQueue()} 继续流程。
 */
class VipInfoListener implements CloudGameLauncher.VipCallback {

    final BaseGameLoadingActivity activity;

    VipInfoListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipResult(UserVipInfoBeen.ResultDataBean vipInfo) {
        activity.vipInfo = vipInfo;
        activity.queryQueue();
    }
}
