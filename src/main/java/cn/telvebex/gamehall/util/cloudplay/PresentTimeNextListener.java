package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.PresentTimeDialog;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * Handles the step after the present-time dialog. It recomputes the play status and either shows a
 * timeout or info dialog, or carries on starting the game.
 */
class PresentTimeNextListener implements PresentTimeDialog.PresentTimeListener {
    final PlayResultCallback callback;

    PresentTimeNextListener(final PlayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void next() {
        // The status is recomputed from the current game detail and VIP info on every call, not
        // cached.
        int type = CloudGamePlayManager.buildPlayGameWay(callback.gameDetail, callback.activity.vipInfo).gameStatusType;
        LogUtil.log("CloudGameActivity ", "当前玩游戏的类型----------------------->" + type);
        switch (type) {
            // Only 100, 101 and 109 break out of the switch to set the member type and continue.
            // Every other case returns.
            case 100:
            case 101:
            case 109:
                // 继续设置会员类型
                break;
            case 110:
                // Both Android package fields empty means there is nothing to offer for download,
                // so only an acknowledgement dialog is shown.
                if (TextUtils.isEmpty(callback.gameDetail.innerAndroid) && TextUtils.isEmpty(callback.gameDetail
                        .outerAndroid)) {
                    // 当前游戏没有安卓游戏
                    TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder();
                    builder.setContentText(R.id.dialog_content_id, callback.activity.context.getString(R.string.ad_game_time_over));
                    builder.setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip);
                    builder.setLayoutId(R.layout.pay_result_dialog);
                    builder.setFirstButton(R.id.dialog_button1_id, "我知道了");
                    builder.setContext(callback.activity.context);
                    TipDialog dialog = builder.build();
                    // The dialog cannot be cancelled or dismissed by an outside touch, so it
                    // closes only through its button and DismissDialogListener.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setListener(new DismissDialogListener(this, dialog));
                } else {
                    // During line switching, each case shows only an info dialog without action
                    // buttons, instead of the timeout dialog.
                    if (!callback.activity.isLineSwitching) {
                        callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.ad_game_time_over), "取消", callback.activity.context.getString(R.string.down_game), type);
                    } else {
                        callback.activity.showInfoDialog(callback.activity.context.getString(R.string.ad_game_time_over));
                    }
                }
                return;
            case 120: {
                String message = "会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(message, callback.activity.context.getString(R.string.game_lacking_dialog_exit), callback.activity.context.getString(R.string.game_lacking_need_login), type);
                } else {
                    callback.activity.showInfoDialog(message);
                }
                return;
            }
            case 130: {
                String message = "会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(message, "再想想", callback.activity.context.getString(R.string.open_vip), type);
                } else {
                    callback.activity.showInfoDialog(message);
                }
                return;
            }
            case 140:
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.unlogin_user_leaktime_for_nomember_game), callback.activity.context.getString(R.string.game_lacking_dialog_exit), callback.activity.context.getString(R.string.game_lacking_need_login), type);
                } else {
                    callback.activity.showInfoDialog(callback.activity.context.getString(R.string.unlogin_user_leaktime_for_nomember_game));
                }
                return;
            case 102:
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_yc_card), "再想想", callback.activity.context.getString(R.string.buy_yc_card), type);
                } else {
                    callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_yc_card));
                }
                return;
            case 103:
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_sn_card), "再想想", callback.activity.context.getString(R.string.buy_sc_card), type);
                } else {
                    callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_sn_card));
                }
                return;
            case 104:
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_mh_card), "再想想", callback.activity.context.getString(R.string.buy_mc_card), type);
                } else {
                    callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_mh_card));
                }
                return;
            case 105:
                // The line-switching check comes first, so the mode checks below apply only
                // outside line switching.
                if (callback.activity.isLineSwitching) {
                    callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_lacking));
                    return;
                }
                // This order matters. The VIP branch must come before the plain mode "1" check, or
                // it could never be reached.
                if (TextUtils.equals("1", AppConfig.getInstance().timeLackingMode) && callback.activity.vipInfo.memberRights.vipFlag) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking), "再想想", "下载客户端", type);
                    return;
                }
                if (TextUtils.equals("1", AppConfig.getInstance().timeLackingMode)) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking), "再想想", callback.activity.context.getString(R.string.open_vip), type);
                    return;
                }
                // Any mode other than "1", including an empty one, offers buying time.
                callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking), "再想想", callback.activity.context.getString(R.string.buy_time), type);
                return;
            case 106:
                if (!callback.activity.isLineSwitching) {
                    callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking), "再想想", callback.activity.context.getString(R.string.open_vip), type);
                } else {
                    callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_lacking));
                }
                return;
            case 107:
                // 按会员的计费方式选择提示内容
                switch (CloudGamePlayManager.resolveTargetMeal(callback.gameDetail, callback.activity.vipInfo)) {
                    case 102:
                        if (!callback.activity.isLineSwitching) {
                            callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_yc_card), "再想想", callback.activity.context.getString(R.string.buy_yc_card), type);
                        } else {
                            callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_yc_card));
                        }
                        return;
                    case 103:
                        if (!callback.activity.isLineSwitching) {
                            callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_sn_card), "再想想", callback.activity.context.getString(R.string.buy_sc_card), type);
                        } else {
                            callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_sn_card));
                        }
                        return;
                    case 104:
                        if (!callback.activity.isLineSwitching) {
                            callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_mh_card), "再想想", callback.activity.context.getString(R.string.buy_mc_card), type);
                        } else {
                            callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_mh_card));
                        }
                        return;
                    case 105:
                        if (!callback.activity.isLineSwitching) {
                            callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking2), "再想想", callback.activity.context.getString(R.string.buy_time), type);
                        } else {
                            callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_lacking2));
                        }
                        return;
                    case 106:
                        if (!callback.activity.isLineSwitching) {
                            callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking2), "再想想", callback.activity.context.getString(R.string.open_vip), type);
                        } else {
                            callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_lacking2));
                        }
                        return;
                    default:
                        // For statuses not listed above, the button depends on vipFlag: buy time
                        // for VIPs, open VIP otherwise.
                        if (callback.activity.vipInfo.memberRights.vipFlag) {
                            if (!callback.activity.isLineSwitching) {
                                callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking2), "再想想", callback.activity.context.getString(R.string.buy_time), type);
                            } else {
                                callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_lacking2));
                            }
                        } else {
                            if (!callback.activity.isLineSwitching) {
                                callback.activity.showTimeoutDialog(callback.activity.context.getString(R.string.game_time_lacking2), "再想想", callback.activity.context.getString(R.string.open_vip), type);
                            } else {
                                callback.activity.showInfoDialog(callback.activity.context.getString(R.string.game_time_lacking2));
                            }
                        }
                        return;
                }
            // Unknown status: report the load as failed and hide loading rather than starting the
            // game.
            default:
                callback.activity.notifyLoadFailed();
                callback.activity.cancelLoading();
                return;
        }
        // 101 gives member type 2; 100 and 109 give 1.
        if (type == 101) {
            callback.activity.vipInfo.memberRights.MemberType = 2;
        } else {
            callback.activity.vipInfo.memberRights.MemberType = 1;
        }
        // Precedence: a line switch with a listener only reports the updated VIP info. A normal
        // start launches the game. A check-only run goes on to the token or membership step.
        if (callback.listener != null && callback.activity.isLineSwitching) {
            callback.listener.onVipResult(callback.activity.vipInfo);
        } else if (!callback.checkOnly) {
            // The game starts unless a daily-time popup is pending with a non-empty gift total for
            // a user who is not logged in. In that case nothing is started here.
            if (!callback.activity.vipInfo.dailyTimeNeedPop || TextUtils.isEmpty(callback.activity.vipInfo.dailyTimeGiftTotal) || LoginManager.getInstance().isLoggedIn()) {
                callback.activity.checkMobileDataAndStart();
            }
        } else {
            // Entry type 8 fetches a user token for this game id. Other entries go through the
            // membership check.
            if (callback.entryType == 8) {
                callback.activity.fetchUserToken(true, callback.gameDetail.gameId);
            } else {
                callback.activity.checkMemberOrQuery();
            }
        }
    }
}
