/*
 * Handles the member info reply. Missing or malformed data fails the start. Otherwise it stores
 * the rights on host.vipInfo, classifies the user through buildPlayGameWay, and continues with
 * checkCloudGameStatus. No path here submits BI records or error logs.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.game.PlayGameWayEntity;
import cn.telvebex.gamehall.util.LogUtil;

/**
 * 用户会员信息获取回调
 *
 */
class VipInfoCallback2 implements ApiCallback {

    private CloudGameLauncher host;

    VipInfoCallback2(CloudGameLauncher host) {
        this.host = host;
    }

    @Override
    public void connectFail(String failMsg) {
        host.notifyLoadFailed();
        host.cancelLoading();
    }

    @Override
    public void success(Object obj) {
        if (obj == null) {
            host.notifyLoadFailed();
            host.cancelLoading();
            return;
        }
        if (!(obj instanceof UserVipInfoBeen)) {
            host.notifyLoadFailed();
            host.cancelLoading();
            return;
        }
        UserVipInfoBeen userVipInfoBeen = (UserVipInfoBeen) obj;
        // memberRights must exist because MemberType is overwritten below.
        if (userVipInfoBeen.resultData == null ||
                ((UserVipInfoBeen.ResultDataBean) userVipInfoBeen.resultData).memberRights == null) {
            host.notifyLoadFailed();
            host.cancelLoading();
            return;
        }
        host.vipInfo = (UserVipInfoBeen.ResultDataBean) userVipInfoBeen.resultData;

        PlayGameWayEntity cloudGamePlayWay =
                CloudGamePlayManager.buildPlayGameWay(host.gameDetail, host.vipInfo);
        // Status 101 marks a member: MemberType becomes 2 and playType 0. Any other status sets
        // MemberType 1 and playType 1, replacing whatever the server sent.
        if (cloudGamePlayWay.gameStatusType == 101) {
            LogUtil.log("CloudGameActivity ", "当前用户为vip用户");
            //用户是会员就重置
            host.vipInfo.memberRights.MemberType = 2;
            host.gameDetail.playType = 0;
        } else {
            LogUtil.log("CloudGameActivity ", "当前用户为试玩用户");
            host.vipInfo.memberRights.MemberType = 1;
            host.gameDetail.playType = 1;
        }
        // The launcher's chosen type is copied into gameDetail before checkCloudGameStatus runs.
        host.gameDetail.cloudGameType = host.cloudGameType;
        host.checkCloudGameStatus();
    }

    @Override
    public void fail(String failMsg, String fromErrorCode) {
        host.notifyLoadFailed();
        host.cancelLoading();
    }
}
