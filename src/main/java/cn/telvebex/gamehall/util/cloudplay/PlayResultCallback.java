/*
 * Handles the server's answer to a play request and decides whether to start the cloud game,
 * return VIP info to a caller, or show a blocking dialog. On success with usable VIP info it
 * stores that info on the launcher, shows an anti-addiction dialog or a once-a-day free-time
 * dialog when one applies, and otherwise calls handleStatus. handleStatus turns the play status
 * from CloudGamePlayManager into a launch step or a prompt. Failures report a BI event and an
 * error log, and notify the launcher with code 7 while a line switch is under way or 10 otherwise.
 * The launcher's vipInfo and isLineSwitching are shared state read at callback time.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.DateUtils;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.member.vip.VipTypeChecker;
import cn.telvebex.gamehall.widget.dialog.PresentTimeDialog;
import cn.telvebex.gamehall.widget.dialog.TipDialog;

/**
 * The constructor fixes the request's parameters, but activity fields such as vipInfo and
 * isLineSwitching are read each time they are used. Their values are therefore those at callback
 * time, not at construction.
 */
class PlayResultCallback implements ApiCallback {
    final CloudGameLauncher activity;
    final GameDetail gameDetail;
    /**
     * Only consulted in handleStatus, for playable statuses during a line switch; may be null, in
     * which case that path is skipped.
     */
    final CloudGameLauncher.VipCallback listener;
    /**
     * When false, a playable status goes on to start the game; when true, it goes to
     * fetchUserToken or checkMemberOrQuery instead.
     */
    final boolean checkOnly;
    /**
     * Only the value 8 is tested, to choose fetchUserToken over checkMemberOrQuery on the
     * checkOnly path.
     */
    final int entryType;
    /**
     * Used only as the rese9 field of the BI error events.
     */
    final String entrance;

    PlayResultCallback(CloudGameLauncher activity, GameDetail gameDetail, CloudGameLauncher.VipCallback listener,
            boolean checkOnly, int entryType, String entrance) {
        this.activity = activity;
        this.gameDetail = gameDetail;
        this.listener = listener;
        this.checkOnly = checkOnly;
        this.entryType = entryType;
        this.entrance = entrance;
    }

    @Override
    public void success(Object content) {
        // Loading is dismissed first, so every following branch, including the dialogs, runs with
        // no loading view shown.
        activity.cancelLoading();
        // A null body is treated as a failed load, with the same 7 or 10 code choice used by fail
        // and connectFail.
        if (content == null) {
            if (activity.isLineSwitching) {
                activity.notifyLoadFailed(7);
            } else {
                activity.notifyLoadFailed(10);
            }
            return;
        }
        // Content of any other type falls through to the plain notifyLoadFailed() at the end.
        if (content instanceof UserVipInfoBeen) {
            // Both resultData and memberRights must be present; without either, the failure codes
            // below are sent instead.
            if (((UserVipInfoBeen) content).resultData != null && ((UserVipInfoBeen) content).resultData.memberRights != null) {
                // Stored on the launcher, where handleStatus and the dialogs read it. handleStatus
                // needs it set before it runs.
                activity.vipInfo = ((UserVipInfoBeen) content).resultData;
                String queueSpannable = CloudGamePlayManager.buildAntiAddictTip(activity.vipInfo);
                // A non-empty tip means anti-addiction rules apply. The real-name dialog is used
                // only outside a line switch with status "1"; every other case gets the limit
                // dialog carrying the raw status.
                if (!TextUtils.isEmpty(queueSpannable)) {
                    LogUtil.debug("CloudGameActivity ", "实名认证");
                    //需要实名认证
                    if (!activity.isLineSwitching && TextUtils.equals(activity.vipInfo.antiaddictionInfo.status, "1")) {
                        activity.showGuestRealNameDialog(queueSpannable, activity.isLineSwitching);
                    } else {
                        activity.showLimitDialog(queueSpannable, activity.vipInfo.antiaddictionInfo.status);
                    }
                    return;
                }
                //剩余时间免费领取
                String time = DateUtils.getCurrentDate();
                String clickSaveTime = SharedPrefs.getString("clickPlayIconTime");
                if (!TextUtils.equals(time, clickSaveTime) && activity.vipInfo != null && activity.vipInfo.memberRights != null && !activity.vipInfo.memberRights.vipFlag) {
                    // Example: stored date differs, vipFlag false and activeRights "28" saves
                    // today's date, shows the gift dialog with dailyTimeGiftTotal and returns.
                    // With activeRights "5", handleStatus runs at once.
                    if (TextUtils.equals("28", activity.vipInfo.memberRights.activeRights) || TextUtils.equals("-1", activity.vipInfo.memberRights.activeRights)) {
                        // Saved before the dialog shows, so dismissing it still counts as today's
                        // showing.
                        SharedPrefs.put("clickPlayIconTime", (Object) time);
                        PresentTimeDialog timeDialog = new PresentTimeDialog(activity.context, activity.vipInfo.dailyTimeGiftTotal);
                        timeDialog.show();
                        // Returning here leaves the next step to PresentTimeNextListener.
                        timeDialog.setListener(new PresentTimeNextListener(this));
                        return;
                    }
                }
                // No tip and no gift dialog: go straight to the status decision.
                handleStatus();
                return;
            }
            if (activity.isLineSwitching) {
                activity.notifyLoadFailed(7);
            } else {
                activity.notifyLoadFailed(10);
            }
            activity.cancelLoading();
            return;
        }
        activity.notifyLoadFailed();
        activity.cancelLoading();
    }

    /**
     * The next step for the play status of this game and VIP info; also run by
     * PresentTimeNextListener after the daily-gift dialog.
     */
    void handleStatus() {
        // The status is recomputed on every call from gameDetail and the current vipInfo,
        // including when PresentTimeNextListener calls in later.
        int gameStatusType = CloudGamePlayManager.buildPlayGameWay(gameDetail, activity.vipInfo).gameStatusType;
        LogUtil.debug("CloudGameActivity ", "当前玩游戏的类型----------------------->" + gameStatusType);
        String text;
        switch (gameStatusType) {
            case 100:
            case 101:
            case 109:
                // Status 101 sets MemberType 2, while 100 and 109 set 1. This is written onto the
                // shared vipInfo, so the listener and later launch steps see it.
                if (gameStatusType == 101) {
                    activity.vipInfo.memberRights.MemberType = 2;
                } else {
                    activity.vipInfo.memberRights.MemberType = 1;
                }
                // During a line switch with a listener, the VIP info is returned to the caller and
                // no launch step runs.
                if (listener != null && activity.isLineSwitching) {
                    listener.onVipResult(activity.vipInfo);
                    return;
                }
                if (!checkOnly) {
                    // With a daily gift flagged, a non-empty gift total and no logged-in user,
                    // nothing further happens here. Otherwise the mobile-data check leads to the
                    // game start.
                    if (activity.vipInfo.dailyTimeNeedPop && !TextUtils.isEmpty(activity.vipInfo.dailyTimeGiftTotal)
                            && !LoginManager.getInstance().isLoggedIn()) {
                        return;
                    }
                    activity.checkMobileDataAndStart();
                    return;
                }
                // checkOnly path: entry type 8 fetches a user token for this game id; any other
                // entry type goes to checkMemberOrQuery.
                if (entryType == 8) {
                    activity.fetchUserToken(true, gameDetail.gameId);
                    return;
                }
                activity.checkMemberOrQuery();
                return;
            // Statuses 102 to 104 each pick a card message. A line switch gets only an info
            // dialog; otherwise the timeout dialog adds a buy button for that card and receives
            // the status type.
            case 102:
                if (activity.isLineSwitching) {
                    activity.showInfoDialog(activity.context.getString(R.string.game_time_yc_card));
                } else {
                    activity.showTimeoutDialog(activity.context.getString(R.string.game_time_yc_card), "再想想", activity.context.getString(R.string.buy_yc_card), gameStatusType);
                }
                return;
            case 103:
                if (activity.isLineSwitching) {
                    activity.showInfoDialog(activity.context.getString(R.string.game_time_sn_card));
                } else {
                    activity.showTimeoutDialog(activity.context.getString(R.string.game_time_sn_card), "再想想", activity.context.getString(R.string.buy_sc_card), gameStatusType);
                }
                return;
            case 104:
                if (activity.isLineSwitching) {
                    activity.showInfoDialog(activity.context.getString(R.string.game_time_mh_card));
                } else {
                    activity.showTimeoutDialog(activity.context.getString(R.string.game_time_mh_card), "再想想", activity.context.getString(R.string.buy_mc_card), gameStatusType);
                }
                return;
            case 105:
            // 105 and 106 share wording decided in TimeLimitCallback, which receives the status
            // type to tell them apart.
            case 106:
                if (activity.isLineSwitching) {
                    activity.showInfoDialog(activity.context.getString(R.string.game_time_lacking));
                    return;
                }
                // Pay mode 0 asks the VIP type first; otherwise the dialog (or the account
                // step before it) follows directly. TimeLimitCallback holds the wording.
                if (AppConfig.getInstance().vipType == 0) {
                    new VipTypeChecker().checkVipType(new TimeLimitCallback(this, gameStatusType));
                    return;
                }
                new TimeLimitCallback(this, gameStatusType).success(AppConfig.getInstance().vipType);
                return;
            case 107:
                // Status 107 takes its message from resolveTargetMeal instead of the status
                // itself, but the dialog still receives 107. Results 102 to 104 repeat the card
                // prompts above, 105 offers buy_time and 106 offers open_vip.
                switch (CloudGamePlayManager.resolveTargetMeal(gameDetail, activity.vipInfo)) {
                    case 102:
                        if (activity.isLineSwitching) {
                            activity.showInfoDialog(activity.context.getString(R.string.game_time_yc_card));
                        } else {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_yc_card), "再想想", activity.context.getString(R.string.buy_yc_card), gameStatusType);
                        }
                        return;
                    case 103:
                        if (activity.isLineSwitching) {
                            activity.showInfoDialog(activity.context.getString(R.string.game_time_sn_card));
                        } else {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_sn_card), "再想想", activity.context.getString(R.string.buy_sc_card), gameStatusType);
                        }
                        return;
                    case 104:
                        if (activity.isLineSwitching) {
                            activity.showInfoDialog(activity.context.getString(R.string.game_time_mh_card));
                        } else {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_mh_card), "再想想", activity.context.getString(R.string.buy_mc_card), gameStatusType);
                        }
                        return;
                    case 105:
                        if (activity.isLineSwitching) {
                            activity.showInfoDialog(activity.context.getString(R.string.game_time_lacking2));
                        } else {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_lacking2), "再想想", activity.context.getString(R.string.buy_time), gameStatusType);
                        }
                        return;
                    case 106:
                        if (activity.isLineSwitching) {
                            activity.showInfoDialog(activity.context.getString(R.string.game_time_lacking2));
                        } else {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_lacking2), "再想想", activity.context.getString(R.string.open_vip), gameStatusType);
                        }
                        return;
                    // Any other result falls back on vipFlag: VIP users are offered buy_time and
                    // others open_vip; a line switch shows only the message.
                    default:
                        if (activity.isLineSwitching) {
                            activity.showInfoDialog(activity.context.getString(R.string.game_time_lacking2));
                        } else if (activity.vipInfo.memberRights.vipFlag) {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_lacking2), "再想想", activity.context.getString(R.string.buy_time), gameStatusType);
                        } else {
                            activity.showTimeoutDialog(activity.context.getString(R.string.game_time_lacking2), "再想想", activity.context.getString(R.string.open_vip), gameStatusType);
                        }
                        return;
                }
            // 广告流程
            case 110:
                // When both innerAndroid and outerAndroid are empty, the one-button tip dialog is
                // shown whether or not a line switch is under way. Otherwise the timeout dialog
                // offers the down_game button.
                if (TextUtils.isEmpty(gameDetail.innerAndroid) && TextUtils.isEmpty(gameDetail.outerAndroid)) {
                    TipDialog dialog = new TipDialog.TipDialogBuilder()
                            .setContentText(R.id.dialog_content_id, activity.context.getString(R.string.ad_game_time_over))
                            .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                            .setLayoutId(R.layout.pay_result_dialog)
                            .setFirstButton(R.id.dialog_button1_id, "我知道了")
                            .setContext(activity.context).build();
                    // The back key and outside taps are blocked, so the user must press
                    // the button and DialogButtonHandler decides what follows.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.setListener(new DialogButtonHandler(this, dialog));
                    return;
                }
                if (!activity.isLineSwitching) {
                    activity.showTimeoutDialog(activity.context.getString(R.string.ad_game_time_over), "取消", activity.context.getString(R.string.down_game), gameStatusType);
                } else {
                    activity.showInfoDialog(activity.context.getString(R.string.ad_game_time_over));
                }
                return;
            case 120:
                // For example, trialMinutes 5 gives "会员游戏仅可试玩5分钟哦" followed by the used-up
                // line. Status 120 asks the user to log in, while 130 offers membership.
                text = "会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                if (!activity.isLineSwitching) {
                    activity.showTimeoutDialog(text, activity.context.getString(R.string.game_lacking_dialog_exit), activity.context.getString(R.string.game_lacking_need_login), gameStatusType);
                } else {
                    activity.showInfoDialog(text);
                }
                return;
            case 130:
                // Same text as status 120, but the second button opens VIP instead of asking for
                // login.
                text = "会员游戏仅可试玩" + AppConfig2.getInstance().trialMinutes + "分钟哦\n您的试玩时长已用完";
                if (!activity.isLineSwitching) {
                    activity.showTimeoutDialog(text, "再想想", activity.context.getString(R.string.open_vip), gameStatusType);
                } else {
                    activity.showInfoDialog(text);
                }
                return;
            // Offers the login button like 120, with a fixed resource message instead of the
            // trial-minutes text.
            case 140:
                if (!activity.isLineSwitching) {
                    activity.showTimeoutDialog(activity.context.getString(R.string.unlogin_user_leaktime_for_nomember_game), activity.context.getString(R.string.game_lacking_dialog_exit), activity.context.getString(R.string.game_lacking_need_login), gameStatusType);
                } else {
                    activity.showInfoDialog(activity.context.getString(R.string.unlogin_user_leaktime_for_nomember_game));
                }
                return;
            // An unrecognised status is reported as a plain load failure.
            default:
                activity.notifyLoadFailed();
                activity.cancelLoading();
                return;
        }
    }

    @Override
    public void fail(String msg, String errorCode) {
        // The two real-name codes get their own dialogs only outside a line switch. During a
        // switch they take the generic error path below.
        if (!activity.isLineSwitching) {
            // 020136 asks for real-name verification; 020137 shows the time-limit dialog with
            // status "4".
            if (TextUtils.equals(errorCode, "020136")) {
                activity.showGuestRealNameDialog("根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，你需要实名认证后才能玩游戏", false);
                return;
            } else if (TextUtils.equals(errorCode, "020137")) {
                activity.showLimitDialog("根据《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，未成年用户仅可在每周五、六、日及法定节假日20点至21点玩游戏，当前时间禁止游戏", "4");
                return;
            }
        }
        // rese10 mirrors the failure code passed to notifyLoadFailed below.
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(msg)
                .rese1(AppConfig2.getInstance().channelCode)
                .network(AppConfig2.getInstance().networkType)
                .rese9(entrance)
                .gameId(gameDetail.gameId)
                .rese2(CloudGamePlayManager.getCloudGameType(gameDetail) + "")
                .rese10(activity.isLineSwitching ? "err7" : "err10")
                .submit();
        // The server message is also queued as an error log tagged with the play-button source.
        GameErrorLogInfo errorLogInfo = new GameErrorLogInfo("", msg, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLogInfo);
        // The code choice matches the rese10 value just reported: 7 and err7 during a line switch,
        // 10 and err10 otherwise.
        if (activity.isLineSwitching) {
            activity.notifyLoadFailed(7);
        } else {
            activity.notifyLoadFailed(10);
        }
        activity.cancelLoading();
        // The server's message is toasted before postStartFinished marks the start attempt as
        // ended.
        ToastUtils2.postShow(msg);
        activity.postStartFinished();
    }

    @Override
    public void connectFail(String reason) {
        // Unlike fail, no error codes are checked: a connection failure always ends the start
        // attempt before reporting.
        if (activity.isLineSwitching) {
            activity.notifyLoadFailed(7);
        } else {
            activity.notifyLoadFailed(10);
        }
        activity.cancelLoading();
        activity.postStartFinished();
        // Same BI event as in fail, with the connection failure reason in place of the server
        // message.
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(reason)
                .rese1(AppConfig2.getInstance().channelCode)
                .network(AppConfig2.getInstance().networkType)
                .rese9(entrance)
                .gameId(gameDetail.gameId)
                .rese2(CloudGamePlayManager.getCloudGameType(gameDetail) + "")
                .rese10(activity.isLineSwitching ? "err7" : "err10")
                .submit();
        GameErrorLogInfo errorLogInfo = new GameErrorLogInfo("", reason, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLogInfo);
        // The connection failure reason is toasted as given, after the BI event and the error log
        // are sent.
        ToastUtils2.postShow(reason);
    }
}
