/*
 * Starts a cloud game from a tap or a game id. It checks the network and login, classifies the
 * game by its cloud type, and stops updating, unsupported or maintained games with notice dialogs.
 * Otherwise it asks the server for member rights and, depending on the type, a token, a line
 * address or an archive status, then either opens CloudGameAnimActivity or hands the game and VIP
 * data to the registered GameStartCallback. Server replies return through separate callback
 * objects that receive this launcher, so fields such as gameDetail, vipInfo, cloudGameType,
 * isLineSwitching and isLaunching carry state from each request to the callback that resumes it. A
 * loading dialog is scheduled on a main-looper handler and removed by cancelLoading, and several
 * end paths post a PlayFailEvent on EventBus.
 */
package cn.telvebex.gamehall.util.cloudplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.event.CloudStateEvent;
import cn.telvebex.gamehall.event.PlayFailEvent;
import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.cloud.play.QueueListener;
import cn.telvebex.gamehall.model.bean.CloudGameStatusBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.entity.ComtipDialogSourceEnty;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;
import cn.telvebex.gamehall.model.bean.rsp.CloudGameStatusResponse;
import cn.telvebex.gamehall.model.bean.rsp.gamedetail.LightPlayTokenInfo;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.FavourTipHelper;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.dialog.web.LoadingDialog;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GameStartMarker and QueueListener so dispatchByGameType can register it with
 * CloudGamePlayManager.addListener. All progress of a launch lives in instance fields, so starting
 * a second launch on the same instance overwrites the first one's gameDetail, type and flags.
 */
public class CloudGameLauncher implements GameStartMarker, QueueListener {
    /**
     * The loading fragment currently shown, if any. showLoadingDialog replaces it, and
     * dismissRealNameDialog removes it from the fragment manager.
     */
    private LoadingDialog loadingFragment;
    /**
     * Used as an Activity when it is one, for the liveness check, the transition animation and
     * fragment-based loading. A non-Activity context skips those steps.
     */
    final Context context;
    /**
     * Member rights of the current user. startLightPlay and fetchUserToken read
     * vipInfo.memberRights directly, so it must be set before either of them runs.
     */
    UserVipInfoBeen.ResultDataBean vipInfo;
    /**
     * Bound to the main looper, so delayedTask and the click-guard reset run on the UI thread
     * whatever thread posted them.
     */
    final WeakHandler handler;
    private GameStartCallback listener;
    /**
     * Reset to zero by resetAndLaunch, switchLine and startByGameId at the start of each attempt.
     */
    int retryCount;
    GameDetail gameDetail;
    /**
     * -1 means the type has not been resolved yet. The values this class tests are 1, 3, 4, 5, 6,
     * 7, 8 and 9.
     */
    int cloudGameType = -1;
    /**
     * When true, queryMemberRights leaves out needPop and launchGame passes the result to the
     * listener instead of opening the game activity.
     */
    boolean isLineSwitching = false;
    /**
     * True only when startGame(detail, type) was given type 5. It makes loading show at once and
     * sends startCloudGame back through resetAndLaunch.
     */
    private boolean isSimulator;
    private final String tag = "CloudGameActivity ";
    /**
     * Runs the auth-flag and playing-game queries, whose callbacks continue the launch.
     */
    final CloudAuthManager taskQueue = new CloudAuthManager();
    /**
     * Double-tap guard for startGameDelayed. The handler clears it 500 ms after it is set.
     */
    private boolean isClickLocked;
    boolean isReady = false;
    /**
     * Set by startByGameId and cleared by startGame. While it is true, launchGame reports to the
     * listener instead of starting the activity itself.
     */
    boolean isLaunching;
    /**
     * Adds the running-game marker to the play arguments. startGame clears it.
     */
    private boolean fromRunningGame;
    /**
     * The dialog tracked for replacement. Methods that assign it first dismiss a still-showing
     * previous one. The notice, info, low-version and mobile-data dialogs are local and are not
     * tracked here.
     */
    TipDialog currentDialog;

    public CloudGameLauncher(Context context) {
        isLaunching = false;
        this.context = context;
        handler = new WeakHandler(Looper.getMainLooper());
    }

    /**
     * Asks taskQueue which game is currently running. PlayingGameCallback receives the resolved
     * type so it can resume the launch.
     */
    private void enqueueStage(int type) {
        taskQueue.queryPlayingGame(new PlayingGameCallback(this, type));
    }

    /**
     * Saves the auth flag for the given type, and AuthorizeCallback continues with the dispatch
     * and line-switch flags.
     */
    void startStage(int type, GameDetail gameDetail, boolean fromDispatch, boolean fromLineSwitch) {
        if (fromDispatch) {
            // The old post is removed before the new one so repeated calls never leave two pending
            // copies of delayedTask.
            handler.remove(delayedTask);
            handler.postDelayed(delayedTask, 1000);
        }
        taskQueue.saveAuthFlag(type, new AuthorizeCallback(this, type, fromDispatch, fromLineSwitch));
    }

    /**
     * Single-button notice for update, low-version and maintenance cases. Only for the maintenance
     * text does it add a recovery tip built from the matching line's upgrade end time.
     */
    private void showNoticeDialog(int type, boolean fromLineSwitch, String dialogText) {
        if (isActivityGone()) return;
        cancelLoading();
        String maintenTime = "";
        if (TextUtils.equals(dialogText, context.getString(R.string.migu_server_maintain))) {
            // Type 8 uses the lp time, 1 the arm time and 3 the x86 time. For dual type 7, if only
            // one time is set that one is used. If both are set, compareTime(arm, x86) picks x86
            // on 1 (x86 earlier or unparsable) and arm on 2 or 3, so the earlier time wins. For
            // example, arm ending an hour before x86 gives 3 and the arm time. Any other type
            // leaves the string empty.
            maintenTime = type == 8 ? gameDetail.lpUpgradeEndTime : type == 1 ? gameDetail.armUpgradeEndTime : type == 3 ? gameDetail.x86UpgradeEndTime : type == 7 ? (TextUtils.isEmpty(gameDetail.armUpgradeEndTime) ? (TextUtils.isEmpty(gameDetail.x86UpgradeEndTime) ? "" : gameDetail.x86UpgradeEndTime) : (TextUtils.isEmpty(gameDetail.x86UpgradeEndTime) ? gameDetail.armUpgradeEndTime : ((compareTime(gameDetail.armUpgradeEndTime, gameDetail.x86UpgradeEndTime) == 1 ? gameDetail.x86UpgradeEndTime : ((compareTime(gameDetail.armUpgradeEndTime, gameDetail.x86UpgradeEndTime) == 2) || (compareTime(gameDetail.armUpgradeEndTime, gameDetail.x86UpgradeEndTime) == 3)) ? gameDetail.armUpgradeEndTime : "")))) : "";
        }
        // The second text line stays empty unless a recovery time was found.
        TipDialog dialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.pay_result_dialog).setContentText(R.id.dialog_content_id, dialogText).
                setTip(R.id.dialog_content2_id, TextUtils.isEmpty(maintenTime) ? "" : CloudGamePlayManager.buildRecoverTip(maintenTime)).setContext(context).
                setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setFirstButton(R.id.dialog_button1_id, context.getResources().getString(R.string.remain_time_tip4)).build();
        // The listener receives the text, type and line-switch flag so its close handling can tell
        // which notice was shown.
        dialog.setListener(new LowVersionDialogListener(this, dialogText, type, dialog, fromLineSwitch));
        // No BI event is sent for the update notice. The low-version text reports its own event,
        // and any other text reports the maintenance event.
        if (!TextUtils.equals(dialogText, context.getResources().getString(R.string.migu_game_update))) {
            if (TextUtils.equals(dialogText, context.getResources().getString(R.string.low_version_tip))) {
                new SimpleBIInfo.Creator("enter", "系统版本过低提示弹窗").gameId(gameDetail.gameId).rese2(String.valueOf(cloudGameType)).rese8("进入 系统版本过低提示弹窗").submit();
            } else {
                new SimpleBIInfo.Creator("systemmaintain", "系统维护中").gameId(gameDetail.gameId).rese2(String.valueOf(type)).rese8("进入 系统维护中弹窗").submit();
            }
        }
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Prepares a start for the given type. Games that support light play open a GameQueueManager
     * queue. Other games set the shared playingCount to -1 for type 8, where queueing is not
     * known, and to 2 otherwise. It then records the game id, arranges loading and queries member
     * rights.
     */
    void startGame(GameDetail gameDetail, int type) {
        isSimulator = (type == 5);

        if (CloudGamePlayManager.isSupportedLightPlay(gameDetail)) {
            LogUtil.log(tag, "海马游戏");
            boolean isFreeTry = false;
            // The free-try flag passed to the queue is fixed at false here.
            GameQueueManager queueManager = new GameQueueManager(type, gameDetail.gameId, gameDetail.cloudChannel, isFreeTry);
            queueManager.startQueue(gameDetail, false, false, false);
        } else {
            LogUtil.log(tag, "非x86或者海马游戏");
            if (type == 8) {
                LogUtil.log(tag, "当前为LightPlay游戏，是否排队，为未知");
                CloudGamePlayManager.playingCount = -1;
            } else {
                LogUtil.log(tag, "其他游戏，不需要排队");
                CloudGamePlayManager.playingCount = 2;
            }
        }
        AppConfig2.getInstance().gameId = gameDetail.gameId;
        // Simulator games show loading at once. Others schedule delayedTask after 500 ms, and
        // cancelLoading removes it if the flow ends first.
        if (isSimulator) {
            toggleLoading(true);
        } else {
            handler.remove(delayedTask);
            handler.postDelayed(delayedTask, 500);
        }
        // Clears the shared queue position before the member-rights request is sent.
        CloudGamePlayManager.queueIndex = -1;
        queryMemberRights(gameDetail, false, null);
    }

    /**
     * Shows one of two real-name dialogs. If noPushlishStatus or guideUserIdentifyFlag is "1", a
     * two-button dialog offers verification. Otherwise a single-button dialog ends the start
     * attempt.
     */
    void showRealNameDialog(GameDetail gameDetail, String description) {
        // The no-licence BI event is sent whenever the guide flag is not "1", including when the
        // two-button layout is shown because of noPushlishStatus.
        if (!TextUtils.equals(gameDetail.guideUserIdentifyFlag, "1")) {
            new SimpleBIInfo.Creator("noveridentifyalert_0", "实名认证弹窗（无版号）").rese8("进入 实名认证弹窗（无版号）").gameId(gameDetail.gameId).submit();
        }
        if (TextUtils.equals(gameDetail.noPushlishStatus, "1") || TextUtils.equals(gameDetail.guideUserIdentifyFlag, "1")) {
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.pay_limit_dialog_double).setContentText(R.id.dialog_content_id, "温馨提示").setTip(R.id.dialog_content2_id, description)
                    .setSubtip(R.id.dialog_content3_id, "为什么要实名认证？").setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setContext(context).setFirstButton(R.id.dialog_button1_id, "取消")
                    .setSecondButton(R.id.dialog_button2_id, "实名认证").build();
            // The option listener handles the buttons (code 2 opens verification). clickListener2
            // handles code 3, the explanation link.
            currentDialog.setListener((TipDialog.OnOptionClickListener) optionCode -> onRealNameChoice(gameDetail, optionCode));
            currentDialog.setClickListener2(optionCode -> onRealNameCancel(gameDetail, optionCode));
            currentDialog.show();
        } else {
            LogUtil.log(tag, "根据国家法律法规要求，未成年玩家暂不能游玩该游戏！");
            if (currentDialog != null && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }
            currentDialog = new TipDialog.TipDialogBuilder().setContentText(R.id.dialog_content_id, "温馨提示").setTip(R.id.dialog_content2_id, description).
                    setSubtip(R.id.dialog_content3_id, "为什么要实名认证？").setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setLayoutId(R.layout.pay_limit_dialog).setFirstButton(R.id.dialog_button1_id, "知道了").setContext(context).build();
            // Closing this dialog reports failure and posts PlayFailEvent through onDialogDismiss.
            currentDialog.setListener((TipDialog.OnOptionClickListener) optionCode -> onDialogDismiss(optionCode));
            currentDialog.setClickListener2(optionCode -> onRealNameAlert(gameDetail, optionCode));
            currentDialog.show();
        }
    }

    /**
     * Posts the member-rights query for gameDetail. The cloud type is computed before the request
     * and passed to PlayResultCallback together with the double-play flag and the optional
     * listener.
     */
    private void queryMemberRights(GameDetail gameDetail, boolean isDoublePlay, VipCallback vipResultListener) {
        int cloudType = CloudGamePlayManager.getCloudGameType(gameDetail);
        String url = "member/memberights/v1.0.1.5/queryMemberRightsAndTime";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameDetail.gameId);
        // needPop is sent only for a fresh start. A line switch (isLineSwitching true) omits it.
        if (!isLineSwitching) {
            postBody.put("needPop", "1");
        }
        CloudApiClient.getInstance().postJson(url, postBody, UserVipInfoBeen.class, new PlayResultCallback(this, gameDetail, vipResultListener, isDoublePlay, cloudType, url));
    }

    /**
     * Shows the play-limit dialog. Code "1" logs the guest event, "2" or "3" the teen time-limit
     * event and "4" the night-ban event. Other codes show the dialog without any BI event.
     */
    void showLimitDialog(String body, String code) {
        if (isActivityGone()) return;
        if (TextUtils.equals(code, "1")) {
            new SimpleBIInfo.Creator("guestplayidentify_0", "游客秒玩时长不足引导实名认证弹窗").rese8("进入 游客秒玩时长不足引导实名认证弹窗").gameId(gameDetail.gameId).submit();
        } else if (TextUtils.equals(code, "2") || TextUtils.equals(code, "3")) {
            new SimpleBIInfo.Creator("teenagetimelimit_0", "青少年游戏时长达上限弹窗").rese8("进入 青少年游戏时长达上限弹窗").gameId(gameDetail.gameId).submit();
        } else if (TextUtils.equals(code, "4")) {
            new SimpleBIInfo.Creator("teenagemidnightnoplay_0", "未成年夜间禁止游戏弹窗").rese8("进入 未成年夜间禁止游戏弹窗").gameId(gameDetail.gameId).submit();
        }
        cancelLoading();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new TipDialog.TipDialogBuilder().setContentText(R.id.dialog_content_id, "温馨提示").setTip(R.id.dialog_content2_id, body).setSubtip(R.id.dialog_content3_id, "为什么要实名认证？")
                .setImage(R.id.dialog_big_img_sing_id, R.mipmap.dialog_sign_tip).setLayoutId(R.layout.pay_limit_dialog).setFirstButton(R.id.dialog_button1_id, "知道了").setContext(context).build();
        // Dismissing posts CloudGameEvent instead of calling notifyLoadFailed.
        currentDialog.setListener((TipDialog.OnOptionClickListener) optionCode -> onLimitDialogDismiss(optionCode));
        currentDialog.setClickListener2((TipDialog.OnButtonClickListener) buttonCode -> onGuestRealNameDone(buttonCode));
        currentDialog.setCancelable(false);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.show();
    }

    /**
     * Requests the light-play start. isTry is 1 only for MemberType 1 on a game whose
     * memberGameLevel is neither 0 nor 1. For example, level 2 gives 1 and level 1 gives 0.
     */
    void startLightPlay(String gameId, String token, String userId) {
        String url = "game/lightPlayGame/v9.2.1/start";
        int isTry = 0;
        if (vipInfo.memberRights.MemberType == 1 && (gameDetail.memberGameLevel != 0 && gameDetail.memberGameLevel != 1)) {
            isTry = 1;
        }
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameId);
        postBody.put("isTry", isTry);
        CloudApiClient.getInstance().postJson(url, postBody, StartPlayBean.class, new LightPlayStartCallback(this, token, userId, gameId));
    }

    /**
     * Shows the out-of-time dialog. The texts passed in can be overridden by cloudMode, and
     * payCode selects the BI event and whether a favour tip is added.
     */
    void showTimeoutDialog(String text, String negativeButton, String positiveButton, int payCode) {
        if (isActivityGone()) return;
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        // Trial modes 5 and 6 replace all three texts. Mode 6 offers ordering when guideRule is 0
        // or 1, and download otherwise.
        if (gameDetail.cloudMode == 5) {
            text = "试玩时长已结束";
            negativeButton = "关闭";
            positiveButton = "下载体验";
        } else if (gameDetail.cloudMode == 6) {
            text = "试玩时长已结束";
            negativeButton = "关闭";
            positiveButton = (gameDetail.guideRule == 0 || gameDetail.guideRule == 1) ? "去订购" : "下载体验";
        }
        // Codes 105 and 106 each log one of two events, depending on whether the text mentions
        // downloading the client. Other codes log nothing here.
        if (payCode == 105) {
            if (!text.contains("下载客户端")) {
                new SimpleBIInfo.Creator("timeoutpacket_0", "游戏时长不足弹窗（引导时长包）").rese8("进入 游戏时长不足弹窗（引导时长包）").rese4(CloudGamePlayManager.getPayButtonText(context, gameDetail, vipInfo)).gameId(gameDetail.gameId).submit();
            } else {
                new SimpleBIInfo.Creator("timeoutdownprosdk_0", "时长用完下载客户端弹窗（分省SDK）").rese8("进入 时长用完下载客户端弹窗（分省SDK）").gameId(gameDetail.gameId).submit();
            }
        } else if (payCode == 106) {
            if (!text.contains("下载客户端")) {
                new SimpleBIInfo.Creator("timeoutmember_0", "游戏时长不足弹窗（引导会员）").gameId(gameDetail.gameId).rese4(CloudGamePlayManager.getPayButtonText(context, gameDetail, vipInfo)).rese8("进入 游戏时长不足弹窗（引导会员）").submit();
            } else {
                new SimpleBIInfo.Creator("timeoutdownprosdk_0", "时长用完下载客户端弹窗（分省SDK）").rese8("进入 时长用完下载客户端弹窗（分省SDK）").gameId(gameDetail.gameId).submit();
            }
        }
        currentDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.dialog_double_btntip_layout).setContext(context).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setFirstButton(R.id.dialog_button1_id, negativeButton).setSecondButton(R.id.dialog_button2_id, positiveButton).setContentText(R.id.dialog_content_id, text).setBottomLayoutId(R.id.new_user_priviege).build();
        currentDialog.show();
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setCancelable(false);
        // The favour tip is added for codes 104, 130 and 106 when ad-free play is possible and the
        // dialog has a layout to attach to.
        if ((payCode == 104 || payCode == 130 || payCode == 106) && CloudGamePlayManager.isFreeAdPlayable(gameDetail)) {
            if (currentDialog.getLayout() != null) {
                FavourTipHelper favourTipHelper = new FavourTipHelper(context);
                favourTipHelper.updateFavourTip(currentDialog.getLayout(), 0, 0, gameDetail.gameId, gameDetail);
            }
        }
        // StartDialogListener receives the final text, after any cloudMode override, together with
        // payCode.
        currentDialog.setListener(new StartDialogListener(this, payCode, text));
    }

    /**
     * Guest version of the real-name prompt. isDoublePlay decides, through the two listeners, how
     * the interrupted start is reported.
     */
    void showGuestRealNameDialog(String description, boolean isDoublePlay) {
        if (isActivityGone()) return;
        cancelLoading();
        new SimpleBIInfo.Creator("guestplayidentify_0", "游客秒玩时长不足引导实名认证弹窗").rese8("进入 游客秒玩时长不足引导实名认证弹窗").gameId(gameDetail.gameId).submit();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        currentDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.pay_limit_dialog_double).setContentText(R.id.dialog_content_id, "温馨提示").setTip(R.id.dialog_content2_id, description).
                setSubtip(R.id.dialog_content3_id, "为什么要实名认证？").setImage(R.id.dialog_big_img_sing_id, R.mipmap.dialog_sign_tip).setContext(context).setFirstButton(R.id.dialog_button1_id, "取消")
                .setSecondButton(R.id.dialog_button2_id, "实名认证").build();
        currentDialog.setListener((TipDialog.OnOptionClickListener) optionCode -> handleDialogChoice(isDoublePlay, optionCode));
        currentDialog.setClickListener2(optionCode -> onGuestRealNameChoice(isDoublePlay, optionCode));
        currentDialog.show();
    }

    /**
     * Exceptions from the fragment transactions are logged and swallowed, so a failed show or hide
     * does not break the launch flow.
     */
    void toggleLoading(boolean show) {
        try {
            if (show) {
                showLoadingDialog();
            } else {
                // Hiding goes through dismissRealNameDialog, which removes the loading fragment.
                dismissRealNameDialog();
            }
        } catch (Exception e) {
            LogUtil.log(tag, "---------------" + e);
        }
    }

    /**
     * Option 2 logs the click and opens the verification page, but only for a logged-in user.
     * Every option dismisses the dialog and then reports the start as interrupted.
     */
    private void handleDialogChoice(boolean isDoublePlay, int optionCode) {
        if (optionCode == 2) {
            currentDialog.dismiss();
            new SimpleBIInfo.Creator("guestplayidentify_1", "游客秒玩时长不足引导实名认证弹窗").rese8("点击 游客秒玩时长不足引导实名认证弹窗-去认证").gameId(gameDetail.gameId).submit();
            if (LoginManager.getInstance().isLoggedIn()) {
                AppUtils2.openBodyPage(context);
            }
        } else {
            currentDialog.dismiss();
        }
        // In double-play mode the interruption is broadcast as CloudGameEvent. Otherwise it goes
        // to the listener through notifyLoadFailed.
        if (isDoublePlay) {
            EventBus.getDefault().post(new CloudGameEvent());
        } else {
            notifyLoadFailed();
        }
    }

    /**
     * Types other than 5 and 6 go on to member rights, and a line switch uses the double-play form
     * of the query. Type 5 only logs here. Type 6 launches directly.
     */
    private void checkStartMode(boolean isLineSwitch, GameDetail detail) {
        LogUtil.log(tag, "-----" + cloudGameType);
        if (cloudGameType != 6 && cloudGameType != 5) {
            if (isLineSwitch) {
                queryMemberRights(detail, true, null);
            } else {
                checkMemberOrQuery();
            }
        } else if (cloudGameType == 5) {
            LogUtil.log(tag, "simulator------------------------------>游戏");
        } else {
            LogUtil.log(tag, "h5---------------------------------->游戏");
            launchGame();
        }
    }

    /**
     * Requests a light-play user token. It uses the same isTry rule as startLightPlay, and
     * TokenCallback receives the double-play flag and game id.
     */
    void fetchUserToken(boolean isDoublePlay, String gameId) {
        int isTry;
        String url = "member/userLp/v1.0.0.6/getUserToken";
        if (vipInfo.memberRights.MemberType == 1 && (gameDetail.memberGameLevel != 0 && gameDetail.memberGameLevel != 1)) {
            isTry = 1;

        } else {
            isTry = 0;
        }
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameId);
        postBody.put("isTry", isTry);
        CloudApiClient.getInstance().postJson(url, postBody, LightPlayTokenInfo.class, new TokenCallback(this, isDoublePlay, gameId));
    }

    /**
     * Forwards the optional result codes to onStartResult. Nothing happens if the activity is gone
     * (which also cancels loading) or no listener is set.
     */
    void notifyLoadFailed(int... args) {
        if (isActivityGone()) return;
        if (listener != null) {
            LogUtil.log(tag, "请求失败");
            listener.onStartResult(args);
        }
    }

    // 1：time2 早于 time1 或无法解析；2：两者相同；3：time2 晚于 time1
    private static int compareTime(String time1, String time2) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null or malformed string makes parse throw, and the catch below turns that into 1.
            Date dateTime1 = dateFormat.parse(time1);
            Date dateTime2 = dateFormat.parse(time2);
            if (dateTime2.getTime() < dateTime1.getTime()) {
                return 1;
            } else if (dateTime2.getTime() == dateTime1.getTime()) {
                return 2;
            } else if (dateTime2.getTime() > dateTime1.getTime()) {
                return 3;
            }
        } catch (Exception e) {
            // 解析失败时按 1 处理
        }
        return 1;
    }

    /**
     * Closes the single-button real-name dialog whatever the option code. It hides loading,
     * reports failure and posts PlayFailEvent.
     */
    private void onDialogDismiss(int optionCode) {
        currentDialog.dismiss();
        cancelLoading();
        notifyLoadFailed();
        postStartFinished();
    }

    /**
     * Option 2 logs the click only when the guide flag is not "1", then opens the verification
     * page. Every option ends with PlayFailEvent.
     */
    private void onRealNameChoice(GameDetail detail, int optionCode) {
        if (optionCode == 2) {
            if (!TextUtils.equals(detail.guideUserIdentifyFlag, "1")) {
                new SimpleBIInfo.Creator("noveridentifyalert_1", "实名认证弹窗（无版号）").rese8("点击 实名认证弹窗（无版号）-立即认证").gameId(detail.gameId).submit();
            }
            currentDialog.dismiss();
            AppUtils2.openBodyPage(context);
        } else {
            currentDialog.dismiss();
        }
        postStartFinished();
    }

    /**
     * Single-button message dialog. DialogDismissCallback receives the dialog so it can close it.
     */
    void showInfoDialog(String message) {
        if (isActivityGone()) return;
        TipDialog dialog = new TipDialog.TipDialogBuilder().setContentText(R.id.dialog_content_id, message).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setLayoutId(R.layout.pay_result_dialog).setFirstButton(R.id.dialog_button1_id, "我知道了").setContext(context).build();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setListener(new DialogDismissCallback(this, dialog));
    }

    /**
     * The request body takes the id from the current gameDetail. The token, userId and gameId
     * arguments are carried to VipInfoCallback3 for the next step.
     */
    final void queryMemberRightsWithCallback(String token, String userId, String gameId) {
        String url = "member/memberights/v1.0.1.5/queryMemberRightsAndTime";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameDetail.gameId);
        CloudApiClient.getInstance().postJson(url, postBody, UserVipInfoBeen.class, new VipInfoCallback3(this, token, userId, gameId, url));
    }

    /**
     * Only code 3, the explanation link, is handled. It opens the intro page and reports the
     * interruption the same way handleDialogChoice does.
     */
    private void onGuestRealNameChoice(boolean isDoublePlay, int optionCode) {
        if (optionCode == 3) {
            new SimpleBIInfo.Creator("guestplayidentify_2", "游客秒玩时长不足引导实名认证弹窗").rese8("点击 游客秒玩时长不足引导实名认证弹窗-关于").gameId(gameDetail.gameId).submit();
            AppUtils2.openIntroPage(context);
            if (isDoublePlay) {
                EventBus.getDefault().post(new CloudGameEvent());
            } else {
                notifyLoadFailed();
            }
        }
    }

    /**
     * Returns true only for an Activity context that is finishing or destroyed, and in that case
     * also cancels loading. A null or non-Activity context counts as alive.
     */
    final boolean isActivityGone() {
        boolean isError = false;
        if (context == null || !(context instanceof Activity)) {
            isError = false;
        } else {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                isError = true;
            }
        }
        if (isError) {
            cancelLoading();
        }
        return isError;
    }

    /**
     * For simulator games it shows loading and reruns type selection. Otherwise it opens
     * CloudGameAnimActivity with the fixed arguments 4 and 0, hides loading and posts
     * PlayFailEvent to close the start flow.
     */
    final void startCloudGame() {
        if (isSimulator) {
            toggleLoading(true);
            resetAndLaunch(gameDetail);
        } else {
            Bundle payload = CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 4, 0, fromRunningGame ? "mIsFromRuningGamePlayOtherGame" : "");
            Intent intent = new Intent(context, CloudGameAnimActivity.class);
            intent.putExtra("bundle", payload);
            context. startActivity(intent);
            // The transition can only be overridden on an Activity, so other contexts open the
            // activity without it.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            }
            cancelLoading();
            postStartFinished();
        }
    }

    /**
     * Dismissing the limit dialog broadcasts CloudGameEvent and hides loading.
     */
    private void onLimitDialogDismiss(int optionCode) {
        currentDialog.dismiss();
        EventBus.getDefault().post(new CloudGameEvent());
        cancelLoading();
    }

    /**
     * Begins a light-play start. It schedules delayedTask, creates a fresh session id, clears the
     * shared free queue and resets the global type to -1 before the request, so GameDetailCallback
     * starts from a clean state.
     */
    private void startLightPlayGame(GameDetail detail) {
        handler.postDelayed(delayedTask, 500);
        AppConfig2.getInstance().sessionId = CloudGamePlayManager.generateSessionId();
        CloudGamePlayManager.freeQueue = null;
        AppConfig2.getInstance().cloudGameType = -1;
        String url = "game/lightPlayGame/v9.2.1/start";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", detail.gameId);
        CloudApiClient.getInstance().postJson(url, postBody, StartPlayBean.class, new GameDetailCallback(this, detail));
    }

    /**
     * Code 3 opens the intro page and logs the click only when the guide flag is not "1".
     */
    private void onRealNameCancel(GameDetail detail, int optionCode) {
        if (optionCode == 3) {
            if (!TextUtils.equals(detail.guideUserIdentifyFlag, "1")) {
                new SimpleBIInfo.Creator("noveridentifyalert_2", "实名认证弹窗（无版号）").rese8("点击 实名认证弹窗（无版号）-关于").gameId(detail.gameId).submit();
            }
            AppUtils2.openIntroPage(context);
        }
    }

    /**
     * Sends a play-error BI event tagged with the session id, network type and cloud type, and
     * adds a local error log. A null gameDetail gives an empty game id in the event.
     */
    final void reportPlayError(String reason, String code, String buttonType) {
        SimpleBIInfo.Creator builder = new SimpleBIInfo.Creator("playerror", "启动游戏报错").rese8("启动游戏报错").rese6(code)
                .reason(reason).rese1(AppConfig2.getInstance().sessionId).network(AppConfig2.getInstance().networkType).rese9(buttonType);
        String gameId = gameDetail != null ? gameDetail.gameId : "";
        builder.gameId(gameId).rese2("" + CloudGamePlayManager.getCloudGameType(gameDetail)).rese10("err7").submit();
        GameErrorLogInfo errorLog = new GameErrorLogInfo("", reason, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLog);
    }

    /**
     * Delegates to the no-argument member-rights query.
     */
    private void refreshMemberRights() {
        queryMemberRights();
    }

    /**
     * Only code 3, the explanation link, does anything: it opens the intro page.
     */
    private void onGuestRealNameDone(int optionCode) {
        if (optionCode == 3) {
            AppUtils2.openIntroPage(context);
        }
    }

    /**
     * Clears the retry count and the resolved type before chooseLaunchType, so each attempt
     * resolves the type again.
     */
    private void resetAndLaunch(GameDetail detail) {
        if (isSimulator) {
            toggleLoading(true);
        }
        retryCount = 0;
        cloudGameType = -1;
        chooseLaunchType(detail);
    }

    /**
     * Unlike onRealNameCancel, this logs the click without checking the guide flag.
     */
    private void onRealNameAlert(GameDetail detail, int optionCode) {
        if (optionCode == 3) {
            new SimpleBIInfo.Creator("noveridentifyalert_2", "实名认证弹窗（无版号）").rese8("点击 实名认证弹窗（无版号）-关于").gameId(detail.gameId).submit();
            AppUtils2.openIntroPage(context);
        }
    }

    /**
     * Posted by the start methods and removed by cancelLoading and startStage, so it runs only
     * when a flow is still pending after its delay.
     */
    final Runnable delayedTask = new TimeoutTimerTask(this);

    final Runnable loadTimeoutTask = () -> onLoadTimeout();

    /**
     * Removes the loading fragment, but only when the context is a live AppCompatActivity and the
     * fragment's dialog is showing. commitAllowingStateLoss lets the removal go through even after
     * the activity has saved its state.
     */
    private void dismissRealNameDialog() {
        if (context == null) {
        } else {

            if (context instanceof AppCompatActivity && !((AppCompatActivity) context).isFinishing() && !((AppCompatActivity) context).isDestroyed()) {
                if (loadingFragment != null && loadingFragment.getDialog() != null && loadingFragment.getDialog().isShowing()) {
                    FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    fragmentManager.beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Resolves the launch type. The detail's own type is used unless it is -1, in which case it is
     * computed. For example, computed 7 on a device without SDK support becomes 1 and goes through
     * the readiness check. 7 with support queries the line address.
     */
    private void chooseLaunchType(GameDetail detail) {
        int type = detail.cloudGameType;
        if (type == -1) {
            type = CloudGamePlayManager.getCloudGameType(detail);
        }
        // An unknown type hides loading and reports failure without showing a dialog.
        if (type == -1) {
            LogUtil.log(tag, "获取到的游戏类型为未知状态");
            cancelLoading();
            notifyLoadFailed();
            return;
        }

        if (type == 7 && !CloudGamePlayManager.isSdkSupported()) {
            LogUtil.log(tag, "双款线路并且不支持x86");
            type = 1;
        }

        if (type != 7) {
            cloudGameType = type;
            if (isLaunchReady()) {
                // Continues with the gameDetail field, not the detail argument.
                checkStartMode(false, gameDetail);
            } else {
                LogUtil.log("未获取到游戏类型");
                // When the device is not ready, the low-version dialog is shown, loading is hidden
                // and event delivery stops.
                showLowVersionDialog();
                toggleLoading(false);
                unregisterEventBus();
            }
        } else {
            LogUtil.log(tag, "双款游戏");
            cloudGameType = 7;
            queryCloudAddress();
        }
    }


    /**
     * Queries the running game again. InstanceCheckCallback receives the detail and type to decide
     * how to continue.
     */
    final void postLaunchStage(GameDetail gameDetail, int type) {
        taskQueue.queryPlayingGame(new InstanceCheckCallback(this, gameDetail, type));
    }

    final void openGameDirectly() {
        CloudGamePlayManager.checkLaunchCondition(gameDetail, context, false);
    }

    /**
     * The auth-flag query runs only for a logged-in user on a game with cloudLogin "1". Otherwise
     * the given gameDetail goes straight to dispatch.
     */
    final void checkCloudLogin(GameDetail gameDetail) {
        if (LoginManager.getInstance().isLoggedIn() && TextUtils.equals(gameDetail.cloudLogin, "1")) {
            taskQueue.queryAuthFlag(new AuthCheckCallback(this, gameDetail));
        } else {
            setGameAndInit(gameDetail);
        }
    }

    /**
     * Broadcasts PlayFailEvent, which the end-of-attempt paths in this class post.
     */
    final void postStartFinished() {
        EventBus.getDefault().post(new PlayFailEvent());
    }

    /**
     * Stores the detail before dispatching, so later callbacks read the same game.
     */
    final void setGameAndInit(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
        dispatchByGameType(gameDetail);
    }

    /**
     * Member-rights query without needPop. VipInfoCallback2 handles the reply.
     */
    private void queryMemberRights() {
        String url = "member/memberights/v1.0.1.5/queryMemberRightsAndTime";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameDetail.gameId);
        CloudApiClient.getInstance().postJson(url, postBody, UserVipInfoBeen.class, new VipInfoCallback2(this));
    }

    /**
     * Quick-login consent dialog. Each entry binds a view id to text or a drawable, and the close
     * and checkbox entries are flagged so DialogClickListener receives their clicks together with
     * the detail.
     */
    final void showQuickLoginDialog(GameDetail detail) {
        cancelLoading();
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        ArrayList<ComtipDialogSourceEnty> displayItems = new ArrayList<>();
        displayItems.add(new ComtipDialogSourceEnty(R.id.dialog_content_id, "快速登录授权"));
        displayItems.add(new ComtipDialogSourceEnty(R.id.dialog_content2_id, "你的手机号码将用于快速登录游戏"));
        displayItems.add(new ComtipDialogSourceEnty(R.id.dialog_button1_id, "拒绝", R.drawable.color_stroke_ship_00a680, true));
        displayItems.add(new ComtipDialogSourceEnty(R.id.dialog_button2_id, "允许", R.drawable.color_ship_00a680_19, true));
        displayItems.add(new ComtipDialogSourceEnty(R.id.dialog_close, true));
        displayItems.add(new ComtipDialogSourceEnty(R.id.check_box_click_view, true));
        currentDialog = new TipDialog.TipDialogBuilder().setContext(context).setLayoutId(R.layout.dialog_cloud_login_layout).setSourceEntries(displayItems).build();
        currentDialog.show();
        currentDialog.setSourceListener(new DialogClickListener(this, detail));
    }

    /**
     * Used only for dual type 7. StartGameCallback receives the line address answer for the
     * current gameDetail.
     */
    private void queryCloudAddress() {
        String url = ApiPaths.ADDRESS_FOR_GAME_TYPE;
        HashMap<String, Object> params = new HashMap<>();
        params.put("gameId", gameDetail.gameId);
        params.put("cloudChannel", gameDetail.cloudChannel);
        CloudApiClient.getInstance().postJson(url, params, AddressForGameTypeResponse.class, new StartGameCallback(this));
    }

    /**
     * Checks run in this order: unknown type, game update, OS support for simulator and x86 games,
     * then maintenance. Only a game that passes all of them reaches enqueueStage.
     */
    private void dispatchByGameType(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
        int type = CloudGamePlayManager.getCloudGameType(gameDetail);
        if (type == -1) {
            notifyLoadFailed();
            cancelLoading();
            postStartFinished();
            LogUtil.log(tag, "未知游戏类型");
            return;
        }

        // Status "1" means the game is updating. The launcher returns here before registering
        // itself with CloudGamePlayManager.
        if (TextUtils.equals(gameDetail.gameUpgradeStatus, "1")) {
            notifyLoadFailed();
            cancelLoading();
            showNoticeDialog(type, false, context.getResources().getString(R.string.migu_game_update));
            return;
        }

        CloudGamePlayManager.addListener(this);
        if (type == 5) {
            LogUtil.log(tag, "模拟器游戏");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                LogUtil.log(tag, "当前手机系统不支持模拟器游戏");
                notifyLoadFailed();
                cancelLoading();
                showNoticeDialog(type, false, context.getResources().getString(R.string.low_version_tip));
                return;
            }
        } else if (type == 3) {
            LogUtil.log(tag, "x86游戏");
            // x86 is allowed when the plugin supports the game, or on API 23 or newer with the x86
            // flag set. For example, API 22 with plugin support passes.
            boolean versionSupported = CloudGamePlayManager.isPuglinSupported(gameDetail) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppConfig.getInstance().x86Supported);
            if (!versionSupported) {
                LogUtil.log(tag, "当前手机系统版本不支持x86游戏");
                notifyLoadFailed();
                cancelLoading();
                showNoticeDialog(type, false, context.getResources().getString(R.string.low_version_tip));
                return;
            }
        } else {
            LogUtil.log(tag, "其他游戏类型");
        }

        if (CloudGamePlayManager.isUnderMaintenance(gameDetail)) {
            notifyLoadFailed();
            cancelLoading();
            showNoticeDialog(type, false, context.getResources().getString(R.string.migu_server_maintain));
            return;
        }

        enqueueStage(type);
    }

    /**
     * Only types 3 and 5 are gated, and both need API 23. Type 3 also needs x86Supported. For
     * example, type 3 on API 24 with the flag false returns false, while type 5 there returns
     * true.
     */
    final boolean isLaunchReady() {
        if (cloudGameType != 3 && cloudGameType != 5) {
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (cloudGameType == 3) {
            return AppConfig.getInstance().x86Supported;
        }
        return true;
    }

    /**
     * Warns about mobile data only for non-simulator games, and only when both config switches are
     * on. ConfirmDialogListener decides whether to continue.
     */
    final void checkMobileDataAndStart() {
        if (!isSimulator && NetworkUtil.isMobileDataActive() && AppConfig.getInstance().mobileTipEnabled && AppConfig.getInstance().mobileStartEnabled) {
            final TipDialog instance = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.dialog_double_btntip_layout).setContext(context).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setFirstButton(R.id.dialog_button1_id, context.getString(R.string.no)).setSecondButton(R.id.dialog_button2_id, context.getString(R.string.continue_click)).setContentText(R.id.dialog_content_id, "您当前非wifi网络请注意流量消耗~").build();
            cancelLoading();
            instance.show();
            instance.setCancelable(false);
            instance.setCanceledOnTouchOutside(false);
            instance.setListener(new ConfirmDialogListener(this, instance));
        } else {
            startCloudGame();
        }
    }

    /**
     * Writes the resolved type into the detail and the global config, then opens the game activity
     * directly only when neither a line switch nor a start by id is in progress. Otherwise it
     * passes the detail and VIP data to the listener.
     */
    final void launchGame() {
        if (isActivityGone()) {
            return;
        }
        LogUtil.log(tag, "可以正常拉起游戏");
        cancelLoading();
        gameDetail.cloudGameType = cloudGameType;
        AppConfig2.getInstance().cloudGameType = cloudGameType;
        if (!isLineSwitching && !isLaunching) {
            // The simulator marker and the running-game marker are both passed as extra arguments
            // when their flags are set.
            Bundle payload = CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 4, 0, isSimulator ? "gameSimcuitor" : "", fromRunningGame ? "mIsFromRuningGamePlayOtherGame" : "");
            Intent intent = new Intent(context, CloudGameAnimActivity.class);
            intent.putExtra("bundle", payload);
            context. startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            }
        } else {
            LogUtil.log(tag, "------------回调给过度页面去启动");
            if (listener != null) {
                listener.onVipInfo(gameDetail, vipInfo);
            }
        }
    }

    void resetClickGuard() {
        isClickLocked = false;
    }

    /**
     * Runnable target for loadTimeoutTask. It only logs and removes the loading fragment.
     */
    private void onLoadTimeout() {
        LogUtil.log(tag, "------------------>游戏加载超时了");
        dismissRealNameDialog();
    }

    /**
     * Types 6, 8, 5 and 9, or a logged-out user, launch at once. Type 4 goes through the wood
     * path. Other types schedule RetryPlayRunnable after 500 ms.
     */
    final void checkCloudGameStatus() {
        if (cloudGameType == 6 || cloudGameType == 8 || cloudGameType == 5 || cloudGameType == 9 || !LoginManager.getInstance().isLoggedIn()) {
            cancelLoading();
            launchGame();
        } else if (cloudGameType == 4) {
            launchWoodGame();
        } else if (handler != null) {
            handler.postDelayed(new RetryPlayRunnable(this), 500);
        } else {
            requestCloudGameStatus();
        }
    }

    /**
     * Builds the archive-status request. The package name is sent as gameId, source is "HM" for
     * type 1 and "ZY" for type 3 and stays unset otherwise, and uid is set only for a non-zero
     * user id.
     */
    final void requestCloudGameStatus() {
        CloudGameStatusBean request = new CloudGameStatusBean();
        request.bid = "YOUR_CLOUD_BID";
        request.gameId = gameDetail.packageName;
        if(cloudGameType == 1) {
            request.source = "HM";
        }else if(cloudGameType == 3){
            request.source = "ZY";
        }
        LogUtil.log(tag, "-------" + request.source);
        request.timestamp = String.valueOf(System.currentTimeMillis());
        if (LoginManager.getInstance().userId != 0L) {
            request.uid = "" + LoginManager.getInstance().userId;
        }
        // The token is the MD5 of bid|uid|gameId|source|timestamp. String concatenation writes an
        // unset uid or source as the text null, so those requests hash that text.
        request.token = AppUtils2.md5Hex(request.bid + "|" + request.uid + "|" + request.gameId + "|" + request.source + "|" + request.timestamp);
        CloudApiClient.getInstance().postArchiveStatus(request, CloudGameStatusResponse.class, new ArchiveStatusCallback(this));
    }

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects.
     */
    final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the global wood flag to "1" and the mode to "0" before launching, so later steps can
     * see a wood game is running.
     */
    private void launchWoodGame() {
        LogUtil.log(tag, "当前木鸡游戏包名 ：" + gameDetail.packageName);
        AppConfig2.getInstance().woodFlag = "1";
        AppConfig2.getInstance().woodMode = "0";
        cancelLoading();
        launchGame();
    }

    /**
     * Removes a pending delayedTask first, so it cannot show loading after the hide.
     */
    final void cancelLoading() {
        if (handler != null)
            handler.remove(delayedTask);
        toggleLoading(false);
    }

    /**
     * Both branches end in the same no-argument member-rights query, because refreshMemberRights
     * delegates to it.
     */
    final void checkMemberOrQuery() {
        if(cloudGameType == 1 && !LoginManager.getInstance().isLoggedIn()) {
            refreshMemberRights();
        }else {
            queryMemberRights();
        }
    }

    /**
     * Besides showing the low-version notice, it logs a BI event and reports a play error for the
     * game.
     */
    private void showLowVersionDialog() {
        if (isActivityGone()) return;
        TipDialog dialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.pay_result_dialog).setContentText(R.id.dialog_content_id, context.getResources().getString(R.string.low_version_tip)).setContext(context)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setFirstButton(R.id.dialog_button1_id, context.getResources().getString(R.string.yes)).build();
        dialog.setListener(new LowVersionStartListener(this, dialog));
        new SimpleBIInfo.Creator("enter", "系统版本过低提示弹窗").gameId(gameDetail.gameId).rese2(String.valueOf(cloudGameType)).rese8("进入 系统版本过低提示弹窗").submit();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        CloudGamePlayManager.reportPlayError(gameDetail.gameId, 3, "0", 10, "", context.getResources().getString(R.string.low_version_tip), false);
    }

    /**
     * Removes any earlier loading fragment before adding a new one under the tag
     * StartGameLoadingDialog, so repeated calls leave one instance in the manager.
     */
    private void showLoadingDialog() {
        if (context == null) {
        } else {

            if (context instanceof AppCompatActivity && !((AppCompatActivity) context).isFinishing() && !((AppCompatActivity) context).isDestroyed()) {

                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                if (loadingFragment != null) {
                    fragmentManager.beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
                }
                loadingFragment = new LoadingDialog();
                if (!loadingFragment.isAdded()) {
                    loadingFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "StartGameLoadingDialog");
                }
            }
        }
    }

    /**
     * A line switch uses the double-play member-rights query. Otherwise it goes through
     * checkMemberOrQuery.
     */
    final void restartLineSwitch() {
        if (isLineSwitching) {
            queryMemberRights(gameDetail, true, null);
        } else {
            checkMemberOrQuery();
        }
    }

    /**
     * Loading is cancelled only when the launcher was registered.
     */
    void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            cancelLoading();
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 线路切换，切换后按新线路重新检查启动条件
     */
    public void switchLine(GameDetail Detail) {
        LogUtil.log(tag, "开始进行线切换");
        // Set before checkStartMode so the member-rights query and launchGame both behave in
        // line-switch mode.
        isLineSwitching = true;
        this.gameDetail = Detail;
        retryCount = 0;
        // The type comes from the new detail as given and is not recomputed.
        cloudGameType = Detail.cloudGameType;
        checkStartMode(isLineSwitching, Detail);
    }

    /**
     * Stores the detail, then queries member rights without needPop. VipInfoCallback receives the
     * caller's VipCallback to deliver the result.
     */
    public void queryVipWithCallback(GameDetail gameDetail, VipCallback callback) {
        this.gameDetail = gameDetail;
        String url = "member/memberights/v1.0.1.5/queryMemberRightsAndTime";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameDetail.gameId);
        CloudApiClient.getInstance().postJson(url, postBody, UserVipInfoBeen.class, new VipInfoCallback(this, url, callback, gameDetail));
    }

    /**
     * isFromOtherSite becomes the line-switch flag, which decides needPop and how launchGame
     * delivers its result. delayedTask is scheduled after one second.
     */
    public void startWithVip(GameDetail gameDetail, boolean isDoublePlay, VipCallback vipResultListener, boolean isFromOtherSite) {
        this.gameDetail = gameDetail;
        handler.postDelayed(delayedTask, 1000);
        isLineSwitching = isFromOtherSite;
        queryMemberRights(gameDetail, isDoublePlay, vipResultListener);
    }

    /**
     * Starts a game with member rights already known. A logged-out user is sent to login and the
     * attempt is reported as failed. Null rights fail. Type 8 fetches a user token first, and
     * other types go through resetAndLaunch.
     */
    public void startByGameId(UserVipInfoBeen.ResultDataBean vipInfoData, GameDetail gameDetail, int type) {
        LogUtil.log(tag, "开始通过gameId请求游戏");
        retryCount = 0;
        isLaunching = true;
        this.vipInfo = vipInfoData;
        if (!LoginManager.getInstance().isLoggedIn()) {
            // Registering before login lets this instance receive EventBus events while the login
            // runs.
            registerEventBus();
            LoginManager.getInstance().login(context, new NoopSuccessCallback(this));
            notifyLoadFailed();
            cancelLoading();
        } else {
            if (vipInfo == null) {
                notifyLoadFailed();
                cancelLoading();
                LogUtil.log(tag, "会员相关参数为空");
            } else {
                this.gameDetail = gameDetail;
                if (type == 8) {
                    LogUtil.log(tag, "威尔云游戏先获取token");
                    cloudGameType = 8;
                    fetchUserToken(false, gameDetail.gameId);
                } else {
                    LogUtil.log(tag, "其他类型游戏");
                    resetAndLaunch(gameDetail);
                }
            }
        }
    }


    /**
     * The listener receives onStartResult on failure and onVipInfo when launchGame hands off.
     */
    public void setListener(GameStartCallback callback) {
        listener = callback;
    }

    /**
     * Ignores taps that arrive within 500 ms of the last accepted one, then starts from a
     * GameDetail that carries only the id.
     */
    public void startGameDelayed(String gameId) {
        LogUtil.log(tag, "点击秒完启动游戏");
        if (isClickLocked) {
            LogUtil.log(tag, "防止双击");
        } else {
            isClickLocked = true;
            handler.postDelayed(() -> resetClickGuard(), 500);
            GameDetail gameDetail = new GameDetail();
            gameDetail.gameId = gameId;
            startGame(gameDetail);
        }
    }

    /**
     * Sends a light-play start for a bare game id. PreloadDetailCallback reports back through the
     * given StartListener.
     */
    public void requestLightPlayStart(String gameId, StartListener startListener) {
        String url = "game/lightPlayGame/v9.2.1/start";
        Map<String, Object> postBody = new HashMap<>();
        postBody.put("gameId", gameId);
        CloudApiClient.getInstance().postJson(url, postBody, StartPlayBean.class, new PreloadDetailCallback(this, startListener));
    }

    /**
     * Resets the line-switch and launching flags. With no network it shows a toast and posts
     * PlayFailEvent. A logged-out user goes to login, and DownloadSuccessCallback keeps the detail
     * for afterwards. Otherwise the light-play start begins.
     */
    public void startGame(GameDetail gameDetail) {
        isLineSwitching = false;
        isLaunching = false;
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils2.showResource(R.string.net_disconnect_check);
            postStartFinished();
        } else if (!LoginManager.getInstance().isLoggedIn()) {
            LoginManager.getInstance().login(context, new DownloadSuccessCallback(this, gameDetail));
            cancelLoading();
        } else {
            fromRunningGame = false;
            startLightPlayGame(gameDetail);
        }

    }

    // EventBus 注册要求至少有一个订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CloudStateEvent event) {

    }

    /**
     * Has the same single method as VipCallback. The member-rights methods in this class take
     * VipCallback.
     */
    public interface VipResultListener {
        void onVipResult(UserVipInfoBeen.ResultDataBean vipInfo);
    }

    /**
     * Used by requestLightPlayStart, whose callback reports a game detail through onStart and
     * readiness through onReady.
     */
    public interface StartListener {
        void onStart(GameDetail detail);

        void onReady();
    }

    /**
     * Passed to queryVipWithCallback and startWithVip to receive the member rights once the query
     * returns.
     */
    public interface VipCallback {
        void onVipResult(UserVipInfoBeen.ResultDataBean vipInfo);
    }

}
