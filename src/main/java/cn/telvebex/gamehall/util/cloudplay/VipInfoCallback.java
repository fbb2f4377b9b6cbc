/*
 * Checks the user's VIP information before a cloud game starts and decides whether play may begin.
 * A valid reply is stored in the launcher's shared vipInfo. CloudGamePlayManager then turns the
 * game and VIP data into a status code. Statuses 100, 101 and 109 proceed, known others show an
 * explanatory dialog, and unknown ones are reported as a play error. When play proceeds,
 * MemberType is set and the info goes to the caller's VipCallback or straight to startByGameId.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.LogUtil;

class VipInfoCallback implements ApiCallback {
    final CloudGameLauncher host;
    final String title;
    final CloudGameLauncher.VipCallback resultCallback;
    final GameDetail detail;

    VipInfoCallback(CloudGameLauncher host, String title, CloudGameLauncher.VipCallback resultCallback, GameDetail detail) {
        this.host = host;
        this.title = title;
        this.resultCallback = resultCallback;
        this.detail = detail;
    }

    @Override
    public void connectFail(String msg) {
        // Here msg fills the first reportPlayError argument, the one that fail gives to code, and
        // the second argument is empty.
        host.notifyLoadFailed(7);
        host.cancelLoading();
        host.reportPlayError(msg, "", title);
    }

    @Override
    public void fail(String code, String msg) {
        host.reportPlayError(code, msg, title);
        host.notifyLoadFailed(7);
        host.cancelLoading();
    }

    @Override
    public void success(Object bean) {
        if (host.isActivityGone()) return;
        // Loading is cancelled before any dialog below is shown.
        host.cancelLoading();
        // A null bean fails this instanceof test, so it reaches the error branch instead of
        // throwing.
        if (!(bean instanceof UserVipInfoBeen)) {
            host.notifyLoadFailed(7);
            host.cancelLoading();
            host.reportPlayError("", "", title);
            return;
        }
        UserVipInfoBeen vipInfoBeen = (UserVipInfoBeen) bean;// 会员信息
        // vipInfo is replaced only when both resultData and memberRights exist, because
        // memberRights.MemberType is written further down.
        if (vipInfoBeen.resultData == null || vipInfoBeen.resultData.memberRights == null) {
            host.notifyLoadFailed(7);
            host.cancelLoading();
            host.reportPlayError("", "", title);
            return;
        } else {
            host.vipInfo = vipInfoBeen.resultData;
        }
        // The status is computed from the refreshed host.gameDetail, while resolveTargetMeal and
        // startByGameId below use the detail passed in.
        int gameStatus = CloudGamePlayManager.buildPlayGameWay(host.gameDetail, host.vipInfo).gameStatusType;
        LogUtil.log("CloudGameActivity ", "当前玩游戏的类型----------------------->" + gameStatus);
        switch (gameStatus) {
            // these statuses go on to start the game; the others explain why it cannot start
            case 100:
            case 101:
            case 109:
                break;
            case 102:
                host.showInfoDialog(host.context.getString(R.string.game_time_yc_card));
                return;
            case 103:
                host.showInfoDialog(host.context.getString(R.string.game_time_sn_card));
                return;
            case 104:
                host.showInfoDialog(host.context.getString(R.string.game_time_mh_card));
                return;
            case 105:
            case 106:
                host.showInfoDialog(host.context.getString(R.string.game_time_lacking));
                return;
            case 107:
                // Status 107 asks CloudGamePlayManager for the target meal and reuses the card
                // codes 102 to 104 to pick the wording. Any other result shows game_time_lacking2.
                // For example, a result of 104 shows the same game_time_mh_card text as status
                // 104.
                int vipType = CloudGamePlayManager.resolveTargetMeal(detail, host.vipInfo);
                switch (vipType) {
                    case 102:
                        host.showInfoDialog(host.context.getString(R.string.game_time_yc_card));
                        break;
                    case 104:
                        host.showInfoDialog(host.context.getString(R.string.game_time_mh_card));
                        break;
                    case 103:
                        host.showInfoDialog(host.context.getString(R.string.game_time_sn_card));
                        break;
                    default:
                        host.showInfoDialog(host.context.getString(R.string.game_time_lacking2));
                        break;
                }
                return;
            case 110:
                host.showInfoDialog(host.context.getString(R.string.ad_game_time_over));
                return;
            case 130:
                // The trial length is read from AppConfig2 when the message is built, so a
                // trialMinutes of 5 yields a five-minute trial message.
                host.showInfoDialog("会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n" + "您的试玩时长已用完");
                return;
            default:
                host.notifyLoadFailed(7);
                host.cancelLoading();
                host.reportPlayError("", "", title);
                return;
        }
        // Only status 101 sets MemberType to 2, while 100 and 109 both set 1. This changes the
        // stored vipInfo that the callback or startByGameId then receives.
        if (gameStatus == 101) {
            host.vipInfo.memberRights.MemberType = 2;
        } else {
            host.vipInfo.memberRights.MemberType = 1;
        }
        // A caller-supplied VipCallback takes over the start. Without one, the game starts here
        // with the cloud game type derived from the detail.
        if (resultCallback != null) {
            resultCallback.onVipResult(host.vipInfo);
        } else {
            UserVipInfoBeen.ResultDataBean vipInfo = host.vipInfo;
            host.startByGameId(vipInfo, detail, CloudGamePlayManager.getCloudGameType(detail));
        }
    }

}
