/*
 * Decides what the loading screen does once VIP info arrives.
 * CloudGamePlayManager.buildPlayGameWay computes a status code from the game detail and the
 * freshly stored vipInfo. That code either lets the launch continue through queryGameQueueInfo or
 * stops it with a two-button dialog naming the missing time, card or membership; the status code
 * itself is passed along with the dialog. A failed VIP lookup shows error dialog 1, and both
 * callbacks return early once the activity is destroyed.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class GameLoadingVipCallback implements GameQueueManager.VipCallback {
    final BaseGameLoadingActivity activity;

    GameLoadingVipCallback(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVipFailed() {
        if (activity.destroyed) return;
        activity.showErrorDialog(1, activity);
    }

    @Override
    public void onVipInfo(UserVipInfoBeen userVipInfo) {
        if (activity.destroyed) return;
        // Stored before buildPlayGameWay runs, because that call and the branches below read
        // activity.vipInfo rather than the callback argument.
        activity.vipInfo = userVipInfo.resultData;
        int gameStatusType = CloudGamePlayManager.buildPlayGameWay(activity.gameDetail, activity.vipInfo).gameStatusType;

        // Examples: 101 sets MemberType to 2 and continues the launch, while 100 and 109 set it to
        // 1. An unlisted code such as 108 also continues the launch, leaving MemberType unchanged.
        switch (gameStatusType) {
            case 100:
            case 101:
            case 109:
                // 写回会员类型后继续启动
                if (gameStatusType == 101) {
                    activity.vipInfo.memberRights.MemberType = 2;
                } else {
                    activity.vipInfo.memberRights.MemberType = 1;
                }
                activity.queryGameQueueInfo();
                break;
            case 130: {
                // Codes 130 and 120 share this trial-used-up text built from AppConfig2's
                // trialMinutes; with 5 it reads 会员游戏仅可试玩5分钟哦. Code 130 offers opening VIP, while
                // 120 offers exit or login.
                String text = "会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                activity.showTwoButtonDialog(text, "再想想", activity.getString(R.string.open_vip), gameStatusType);
                break;
            }
            case 120: {
                String text = "会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                activity.showTwoButtonDialog(text, activity.getString(R.string.game_lacking_dialog_exit), activity.getString(R.string.game_lacking_need_login), gameStatusType);
                break;
            }
            // Code 140 uses its own string resource, with the same exit and login buttons as 120.
            case 140: {
                String text = activity.getString(R.string.unlogin_user_leaktime_for_nomember_game);
                activity.showTwoButtonDialog(text, activity.getString(R.string.game_lacking_dialog_exit), activity.getString(R.string.game_lacking_need_login), gameStatusType);
                break;
            }
            // Codes 102 to 106 each map to a fixed text and purchase button: 102, 103 and 104 to
            // their card resources, 105 to buying time, and 106 to opening VIP. The negative
            // button for all of them is 再想想.
            case 102: {
                activity.showTwoButtonDialog(activity.getString(R.string.game_time_yc_card), "再想想", activity.getString(R.string.buy_yc_card), gameStatusType);
                break;
            }
            case 103: {
                activity.showTwoButtonDialog(activity.getString(R.string.game_time_sn_card), "再想想", activity.getString(R.string.buy_sc_card), gameStatusType);
                break;
            }
            case 105: {
                activity.showTwoButtonDialog(activity.getString(R.string.game_time_lacking), "再想想", activity.getString(R.string.buy_time), gameStatusType);
                break;
            }
            case 104: {
                activity.showTwoButtonDialog(activity.getString(R.string.game_time_mh_card), "再想想", activity.getString(R.string.buy_mc_card), gameStatusType);
                break;
            }
            case 106: {
                activity.showTwoButtonDialog(activity.getString(R.string.game_time_lacking), "再想想", activity.getString(R.string.open_vip), gameStatusType);
                break;
            }
            // Code 107 asks resolveTargetMeal for the matching offer and shows the corresponding
            // 102–106 dialog, but with game_time_lacking2 for 105 and 106. The dialog still
            // carries 107 as its status code.
            case 107: {
                // 按不足类型细分提示
                switch (CloudGamePlayManager.resolveTargetMeal(activity.gameDetail, activity.vipInfo)) {
                    case 102:
                        activity.showTwoButtonDialog(activity.getString(R.string.game_time_yc_card), "再想想", activity.getString(R.string.buy_yc_card), gameStatusType);
                        break;
                    case 103:
                        activity.showTwoButtonDialog(activity.getString(R.string.game_time_sn_card), "再想想", activity.getString(R.string.buy_sc_card), gameStatusType);
                        break;
                    case 104:
                        activity.showTwoButtonDialog(activity.getString(R.string.game_time_mh_card), "再想想", activity.getString(R.string.buy_mc_card), gameStatusType);
                        break;
                    case 105:
                        activity.showTwoButtonDialog(activity.getString(R.string.game_time_lacking2), "再想想", activity.getString(R.string.buy_time), gameStatusType);
                        break;
                    case 106:
                        activity.showTwoButtonDialog(activity.getString(R.string.game_time_lacking2), "再想想", activity.getString(R.string.open_vip), gameStatusType);
                        break;
                    // Any other meal result falls back on vipFlag: a VIP user is offered buying
                    // time, and anyone else is offered opening VIP.
                    default:
                        if (activity.vipInfo.memberRights.vipFlag) {
                            activity.showTwoButtonDialog(activity.getString(R.string.game_time_lacking2), "再想想", activity.getString(R.string.buy_time), gameStatusType);
                        } else {
                            activity.showTwoButtonDialog(activity.getString(R.string.game_time_lacking2), "再想想", activity.getString(R.string.open_vip), gameStatusType);
                        }
                        break;
                }
                break;
            }
            default:
                activity.queryGameQueueInfo();
                break;
        }
    }
}
