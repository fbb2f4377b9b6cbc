/*
 * Receives the user's VIP info fetched ahead of play and stores it on the activity, together with
 * the daily-time-only flag taken from the member rights.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.model.iview.UpdatePlayRecordUidApi;
import cn.telvebex.gamehall.util.LogUtil;

class UpdatePlayRecordUidCallback implements UpdatePlayRecordUidApi {
    final BasePlayGameActivity activity;

    UpdatePlayRecordUidCallback(BasePlayGameActivity a) { this.activity = a; }

    @Override
    public void upSuccess(UserVipInfoBeen vipInfo){
        if (activity.destroyed) {
            return;
        } else {
            LogUtil.log("CloudGameActivity", "获取用户会员信息成功");
            // Fields are replaced only when both resultData and memberRights are present, so a
            // partial reply keeps the earlier values.
            if ((vipInfo.resultData != null) && (vipInfo.resultData.memberRights != null)) {
                activity.vipInfo = (UserVipInfoBeen.ResultDataBean) vipInfo.resultData;
                activity.dailyTimeOnly = activity.vipInfo.memberRights.dailyTimeOnlyFlag;
            }
        }
    }

    @Override
    public void fail(String msg){
        // A failure is only logged; vipInfo and dailyTimeOnly keep whatever they held before.
        LogUtil.log("CloudGameActivity", "提前获取失败-------------------" + msg);
    }
}
