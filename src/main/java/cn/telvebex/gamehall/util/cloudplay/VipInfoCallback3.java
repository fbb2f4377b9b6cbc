/*
 * Handles the VIP info reply that comes before a light-play start. Failures report code 7, hide
 * loading and send a "playerror" BI event tagged with biPath. A reply with member rights sets the
 * member type and play type, then hands over to startLightPlay. Incomplete replies report a
 * failure without a code.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;

class VipInfoCallback3 implements ApiCallback {

    final CloudGameLauncher activity;
    final String gameId;
    final String userId;
    final String token;
    /**
     * Endpoint text written to BI rese9 for every failure event from this callback.
     */
    final String biPath;

    VipInfoCallback3(CloudGameLauncher activity, String gameId, String userId, String token, String biPath) {
        this.activity = activity;
        this.gameId = gameId;
        this.userId = userId;
        this.token = token;
        this.biPath = biPath;
    }

    @Override
    public void connectFail(String msg) {
        activity.notifyLoadFailed(7);// 启动游戏失败6
        activity.cancelLoading();
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(msg)
                .rese1(AppConfig2.getInstance().sessionId)
                .network(AppConfig2.getInstance().networkType)
                .rese9(biPath)
                .gameId(gameId)
                .rese2(activity.cloudGameType + "")
                .rese10("err7")
                .submit();
    }

    @Override
    public void fail(String msg, String status) {
        activity.notifyLoadFailed(7);// 启动游戏失败5
        activity.cancelLoading();
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(msg)
                .rese1(AppConfig2.getInstance().sessionId)
                .network(AppConfig2.getInstance().networkType)
                .rese9(biPath)
                .gameId(gameId)
                .rese2(activity.cloudGameType + "")
                .rese10("err7")
                .submit();
    }

    @Override
    public void success(Object obj) {
        // A null reply reports failure without a code and falls through to cancelLoading at the
        // end.
        if (obj != null) {
            if (obj instanceof UserVipInfoBeen) {
                UserVipInfoBeen authBeen = (UserVipInfoBeen) obj;
                if (authBeen.resultData != null) {
                    UserVipInfoBeen.ResultDataBean dataBean = (UserVipInfoBeen.ResultDataBean) authBeen.resultData;
                    if (dataBean.memberRights != null) {
                        // vipInfo is stored before buildPlayGameWay runs because that call is
                        // given activity.vipInfo; activity.gameDetail must already be set.
                        activity.vipInfo = dataBean;
                        // For example, gameStatusType 101 gives MemberType 2 and playType 0; any
                        // other value, such as 102, gives MemberType 1 and playType 1.
                        if (CloudGamePlayManager.buildPlayGameWay(activity.gameDetail, activity.vipInfo).gameStatusType == 101) {
                            LogUtil.debug("CloudGameActivity ", "当前用户为vip用户");
                            //  会员
                            activity.vipInfo.memberRights.MemberType = 2;
                            activity.gameDetail.playType = 0;
                        } else {
                            LogUtil.debug("CloudGameActivity ", "当前用户为试玩用户");
                            // 试玩
                            activity.vipInfo.memberRights.MemberType = 1;
                            activity.gameDetail.playType = 1;
                        }
                        // Returns without calling cancelLoading, so loading stays visible as
                        // startLightPlay takes over with the same game id, user id and token.
                        activity.startLightPlay(gameId, userId, token);
                        return;
                    }
                }
                // Missing resultData or memberRights reports failure without a code and sends no
                // BI event, then reaches cancelLoading below.
                activity.notifyLoadFailed();
            } else {
                // A reply of another type is handled like a server failure but with an empty BI
                // reason; its return keeps cancelLoading from running a second time.
                activity.notifyLoadFailed(7);// 启动游戏失败4
                activity.cancelLoading();
                new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                        .rese8("启动游戏报错")
                        .rese6("")
                        .reason("")
                        .rese1(AppConfig2.getInstance().sessionId)
                        .network(AppConfig2.getInstance().networkType)
                        .rese9(biPath)
                        .gameId(gameId)
                        .rese2(activity.cloudGameType + "")
                        .rese10("err7")
                        .submit();
                return;
            }
        } else {
            activity.notifyLoadFailed();
        }
        activity.cancelLoading();
    }

}
