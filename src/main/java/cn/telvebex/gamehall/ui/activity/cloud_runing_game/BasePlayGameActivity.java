/*
 * Drives the cloud-game loading and play screen that concrete loading activities extend.
 * initGameData reads the launch bundle into gameDetail, vipInfo and playWay before super.onCreate.
 * initViews binds the views, and afterInit runs onAnimationReady, which starts the rocket progress
 * animation, and then loadGameInfo, which hands off to the subclass. The first frame
 * (onFirstFrame) completes the progress bar, and onAlphaAnimEnd posts animEndRunnable exactly
 * once. Payment, real-name and login flows leave flags such as pendingPay, needRealNameCheck and
 * mEnterLoginActivity, which onResume and the login callback read to restart the game, open the
 * finish page or query certification. Every delayed tip runs through uiHandler, which is cleared
 * in releaseResources and onDestroy.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.cloud.play.CloudGameReporter;
import cn.telvebex.gamehall.cloud.play.GameTimeManager;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.config.PromotionConfig;
import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.event.game.GameFirstFrameEvent;
import cn.telvebex.gamehall.event.game.ResumeGameEvent;
import cn.telvebex.gamehall.event.pay.PayCallbackEvent;
import cn.telvebex.gamehall.event.pay.PayResultEvent;
import cn.telvebex.gamehall.model.ApplicationBackgroundOrForegroundEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameResolutionInfo;
import cn.telvebex.gamehall.model.bean.entity.CertificationDetailEntity;
import cn.telvebex.gamehall.model.bean.rsp.game.GameFinishEnty;
import cn.telvebex.gamehall.model.bean.rsp.game.PlayGameWayEntity;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.realname.RealNameHelper;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.cloudplay.CloudLoginHelper;
import cn.telvebex.gamehall.util.cloudplay.GameHost;
import cn.telvebex.gamehall.util.cloudplay.NoticeFlipperHelper;
import cn.telvebex.gamehall.util.image.ImageRequest;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.util.timer.TimeFormatter;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;
import cn.telvebex.gamehall.widget.dialog.GameTipDialog;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.dialog.web.GameSettingWebDialog;
import cn.telvebex.gamehall.widget.game.GameGuideLayout;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.game.TrialUserDragView;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;

import com.haima.hmcp.HmcpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类，外部请不要直接使用该Activity进行游戏的加载
 * 请使用GameLoadingPortraitActivity，对应竖屏页面
 */
public abstract class BasePlayGameActivity extends BaseActivity implements RocketLoadingAnim.AlphaAnimEndListener, GameHost {
    // 实名认证等待状态（CertificationCallback2 读取）
    boolean waitingCertify;
    /**
     * Cleared together with waitingCertify in onCertifyFailed.
     */
    boolean certifyPending;
    // 进入登录页期间推迟结束游戏
    boolean mEnterLoginActivity;
    /**
     * Read by the login callback in goToLogin: when true, endGame runs once login returns, and the
     * flag is cleared first so the end happens only once.
     */
    boolean gameEndPending;
    /**
     * Set by endGame just before the finish page is opened.
     */
    boolean gameEnded;
    boolean delayedStartDone;
    // 加载状态（notifyState 写入，PlayStateRunnable 读取）
    int gameState;
    Object initProgressData;
    boolean needInitProgress;
    /**
     * 第一次进入游戏检查状态
     */
    protected boolean showGuide;
    /**
     * 开始启动的时间
     */
    protected long startTime;
    protected boolean paused;
    protected boolean initialized;
    /**
     * Latest payment outcome from either EventBus subscriber. onResume consumes it: it restarts
     * the game or opens the finish page when a payment was pending, and otherwise forwards it and
     * clears it.
     */
    protected PayResultEvent payResult;
    /**
     * Wall-clock milliseconds when startPlayGame opened the payment page. initGameData resets it
     * to 0.
     */
    protected long payStartTime;
    /**
     * Lets onAlphaAnimEnd post animEndRunnable only once. Both the rocket's alpha-end callback and
     * hideRocketRunnable can call it, and the later caller returns early.
     */
    boolean animEnded;
    /**
     * 页面启动的Intent
     */
    protected Bundle extras;
    /**
     * 游戏入口
     */
    protected int gameSource;
    /**
     * Four-step status row (cloud, save, load, phone). It is updated only for landscape ("0")
     * games and only when loadingProgressStatus exists in the layout; step 4 has no sign image.
     */
    protected ImageView loadingStatusImg1;
    protected ImageView loadingStatusImg2;
    protected ImageView loadingStatusImg3;
    protected ImageView loadingStatusImg4;
    protected ImageView loadingStatusSign1;
    protected ImageView loadingStatusSign2;
    protected ImageView loadingStatusSign3;
    protected TextView loadingStatusText1;
    protected TextView loadingStatusText2;
    protected TextView loadingStatusText3;
    protected TextView loadingStatusText4;
    protected ConstraintLayout loadingProgressStatus;
    /**
     * Frame animation taken from the game_tips drawable. It is started only for portrait ("1")
     * games and is stopped in onDestroy if it is still running.
     */
    AnimationDrawable robotAnim;
    /**
     * Set by restartGame before the new loading activity is launched.
     */
    protected boolean restarting;
    /**
     * True while the payment page opened by startPlayGame is in front. Every onResume and every
     * initGameData clears it.
     */
    boolean recordTimeMode;
    protected boolean resumed;
    /**
     * Set when leaving for the payment page (startPlayGame) or the real-name page. onResume
     * combines it with activityReady to choose between restartGame, the finish page, or a plain
     * reset of both flags.
     */
    boolean pendingPay;
    protected CloudGameFlowButton flowButton;
    boolean activityReady;
    protected RocketLoadingAnim rocketAnim;
    protected boolean fadeOutDone;
    protected GameGuideLayout guideLayout;
    /**
     * Per-game tip dialog. It is shown at most once per gameId because showTencentTipDialog stores
     * a SharedPrefs marker keyed by that id.
     */
    GameTipDialog tencentTipDialog;
    protected ConstraintLayout trialDragLayout;
    /**
     * 标记是否已经显示过了
     */
    boolean guideShown;
    protected RoundGameImageView gameIconView;
    private boolean dialogShown;
    protected TextView gameNameText;
    protected CloudGameReporter reporter;
    protected ConstraintLayout loadingLayout;
    /**
     * Confirm dialog whose button result goes to GameDialogCallback. It cannot be cancelled by
     * touch or by back.
     */
    TipDialog doubleButtonDialog;
    protected ImageView qqIcon;
    /**
     * Exit confirmation. Only one instance is kept: showExitDialog dismisses the previous one, and
     * onDestroy dismisses it if it is showing.
     */
    protected TipDialog exitConfirmDialog;
    protected View vipTipView;
    protected boolean timeTipShown;
    protected TextView timeText;
    /**
     * Built in initGameData from gameDetail and vipInfo. Its gameWayAboutRecordTime selects the
     * floating time tip, the remaining-time toast, whether a payment re-queries VIP info, and
     * whether the finish page gets gameTry=true. Methods that read it directly expect it to be
     * non-null.
     */
    protected PlayGameWayEntity playWay;
    protected TextView tipText3;
    protected GameSettingWebDialog settingDialog;
    protected TextView tipText4;
    /**
     * 当前存在的可用分辨率
     */
    protected ArrayList<GameResolutionInfo> resolutions;
    /**
     * Label passed to the settings dialog with the live resolution list. initGameData pairs it
     * with qualityType: the high-definition label with "2" on Wi-Fi, the standard label with "3"
     * otherwise.
     */
    protected String resolutionName;
    protected ViewFlipper marqueeView;
    protected ImageView gameTipsImage;
    /**
     * Text chosen by buildGameTimeTip for the current play way. It is either a plain sentence or a
     * coloured label/value pair.
     */
    CharSequence gameTipText;
    /**
     * 接口给我们的游戏信息
     */
    protected GameDetail gameDetail;
    protected View gameIconBg;
    /**
     * True after initGameData and set to false by every onPause. onResumeCheck acts only when it
     * is false, so only a resume that follows a pause restarts the timer and schedules
     * ResumeGameTask.
     */
    private boolean remainTipDone;
    protected TextView noArchiveText;
    /**
     * Last id handed to onResolutionSelected(info, id), stored before the onResolutionChanged hook
     * runs.
     */
    protected String resolutionId;
    protected ImageView loadingBgImage;
    public ConstraintLayout realNameLayout;
    /**
     * 启动游戏时候获取的VIP信息，用于作为临时依据
     */
    public UserVipInfoBeen.ResultDataBean vipInfo;
    protected ImageView realNameClose;
    protected UserVipInfoBeen.ResultDataBean vipInfoBackup;
    public TextView realNameTip;
    /**
     * 游戏是否已经在运行了，区别于刚进入这个界面，没有开启游戏
     */
    protected boolean gameRunning;
    /**
     * Passed to the finish page as "gameEnty". buildGameTimeTip sets its tipType according to the
     * play way, for example 9 for way 3 and 1 for way 4.
     */
    protected GameFinishEnty finishEntity;
    /**
     * Passed to the finish page as the DailyTimeOnlyFlag extra.
     */
    boolean dailyTimeOnly;
    protected TrialUserDragView trialView;
    private RealNameHelper realNameHelper;
    /**
     * Stays -1 until initGameData copies it from gameDetail and publishes it to AppConfig2. Types
     * 1, 3 and 8 select configured load times and progress colours. Types 6 and 8 skip guides and
     * the delayed resume tip.
     */
    protected int cloudGameType = -1;
    /**
     * Sent as rese9 in the end-of-game report that onDestroy submits for source 4.
     */
    protected String startTag = "";
    /**
     * Main-looper handler for every delayed runnable here. cancelAll(null) in releaseResources and
     * onDestroy drops the pending ones, but several runnables still check destroyed because they
     * may already be queued.
     */
    protected WeakHandler uiHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * 当前选中的清晰度
     */
    protected String qualityType = "2";
    /**
     * onBackKey opens the exit dialog only while this is true, and showExitDialog sets it back to
     * true each time it opens.
     */
    boolean canShowExit = true;
    /**
     * Set by goRealNameCertification. The next onResume clears it, queries certification, and
     * returns before any payment handling, so a payment result waits for a later resume.
     */
    private boolean needRealNameCheck = false;
    /**
     * Receives the floating trial view's events. It is attached in showGameTimeTipView right after
     * the view is built.
     */
    private final TrialUserDragView.TrialEventListener trialListener = new PlayGameCallback(this);
    /**
     * Posted once by onAlphaAnimEnd after the loading animation finishes. It reads gameState,
     * which notifyState writes.
     */
    final Runnable animEndRunnable = new PlayStateRunnable(this);
    /**
     * Posted 5 s after a remaining-time toast so the VIP banner slides in after the toast. It
     * checks destroyed because it can still run after teardown has begun.
     */
    private final Runnable showVipTipRunnable = () -> {
        if (destroyed) {
            return;
        }
        startVipTipAnim();
    };
    /**
     * Posted 10 s after the per-game tip dialog is shown, so the dialog closes by itself even
     * though it cannot be cancelled.
     */
    final Runnable dismissTencentTip = new DismissDialogTask(this);
    /**
     * Posted 1.5 s after the first frame so onAlphaAnimEnd runs even if the rocket's own alpha-end
     * callback has not arrived. Whichever comes first wins, and onAlphaAnimEnd removes this
     * runnable when the callback wins.
     */
    private final Runnable hideRocketRunnable = this::onAlphaAnimEnd;

    /**
     * Click handler for the close button of the real-name banner. It only hides the banner and
     * does not affect certification state.
     */
    private void hideRealNameLayout(View v) {
        realNameLayout.setVisibility(View.GONE);
    }

    private void updateGameDetailViews(GameDetail gameDetail) {
        // Stops here without updating the archive note, background or icon whenever noArchiveText
        // is absent from the inflated layout.
        if (noArchiveText == null) {
            return;
        }
        // The no-archive note shows only when archivePath is exactly "0" and the game offers
        // several cloud types; in every other case it is hidden.
        if (TextUtils.equals(gameDetail.archivePath, "0") && CloudGamePlayManager.isMultiTypeGame(gameDetail)) {
            noArchiveText.setVisibility(View.VISIBLE);
        } else {
            noArchiveText.setVisibility(View.GONE);
        }
        // The launchPic URL is loaded unless the game is landscape ("0") with the flag tested here
        // set to "1"; only that combination uses the bundled background image.
        if (!TextUtils.equals(gameDetail.isNeteaseGame,"1") || !TextUtils.equals(gameDetail.portrait,"0")) {
            new ImageRequest.Builder().setContext(this).setUrl(gameDetail.launchPic).setTarget(loadingBgImage).build().loadIfVisible();
        } else {
            loadingBgImage.setImageResource(R.mipmap.bg_wangyi_load_icon);
        }
        if (!TextUtils.isEmpty(gameDetail.qqPic)) {
            new ImageRequest.Builder().setContext(this).setUrl(gameDetail.qqPic).setTarget(qqIcon).build().loadIfVisible();
        }
        // In portrait ("1") with an extra icon URL, the rocket animation gets fresh constraint
        // params: centred horizontally, placed below qq_icon, 10 dp top margin.
        if (!TextUtils.isEmpty(gameDetail.qqPic) && TextUtils.equals(gameDetail.portrait,"1")) {
            if (rocketAnim != null) {
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToBottom = R.id.qq_icon;
                layoutParams.topMargin = ScreenUtil.dpToPx(10.0F);
                rocketAnim.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Asks GameTimeManager for member rights for the current game. The result goes to
     * UpdatePlayRecordUidCallback, which holds this activity.
     */
    void queryMemberRights() {
        new GameTimeManager().queryMemberRights(new UpdatePlayRecordUidCallback(this), gameDetail, false);
    }

    /**
     * Installed as the flow button's own click listener so that taps on the container do nothing.
     * Its actions arrive through setButtonOnClickListener instead.
     */
    private static void onEmptyClick(View v) {

    }

    /**
     * Runs before super.onCreate and again on onRetryLoad, resetting every loading and payment
     * flag. On a missing bundle, a missing detail or source -1, it fills empty gameDetail and
     * vipInfo objects (memberRights included) before exitActivity, so code that still runs during
     * teardown can read them without null checks.
     */
    private void initGameData() {
        Bundle bundle = CloudGamePlayManager.getBundleFromIntent(getIntent());
        extras = bundle;
        if (bundle == null) {
            extras = new Bundle();
            gameDetail = new GameDetail();
            vipInfo = new UserVipInfoBeen.ResultDataBean();
            vipInfo.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
            exitActivity();
            return;
        }
        recordTimeMode = false;
        dialogShown = false;
        gameDetail = CloudGamePlayManager.extractGameDetail(bundle);
        vipInfo = CloudGamePlayManager.getMemberBean(extras);
        gameSource = CloudGamePlayManager.getPlaySourceType(extras);
        LogUtil.log("CloudGameActivity", "当前游戏来源" + gameSource);
        if (gameDetail == null || gameSource == -1) {
            gameDetail = new GameDetail();
            vipInfo = new UserVipInfoBeen.ResultDataBean();
            vipInfo.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
            exitActivity();
            return;
        }
        // A bundle without member info still gets an empty vipInfo with memberRights, so reads
        // such as vipInfo.memberRights.remainTime in the tips do not meet null.
        if (vipInfo == null) {
            vipInfo = new UserVipInfoBeen.ResultDataBean();
            vipInfo.memberRights = new UserVipInfoBeen.ResultDataBean.MemberRightsBean();
        }
        cloudGameType = gameDetail.cloudGameType;
        gameRunning = false;
        finishEntity = new GameFinishEnty();
        showGuide = false;
        initialized = false;
        payStartTime = 0;
        guideShown = false;
        //告诉全局当前游戏类型
        AppConfig2.getInstance().cloudGameType = cloudGameType;
        animEnded = false;
        restarting = false;
        pendingPay = false;
        activityReady = false;
        fadeOutDone = false;
        reporter = new CloudGameReporter();
        reporter.setVipInfo(vipInfo);
        resolutions = new ArrayList<GameResolutionInfo>();
        playWay = CloudGamePlayManager.buildPlayGameWay(gameDetail, vipInfo);
        // Picks the initial quality from the connection type: Wi-Fi gives the high-definition
        // label with "2", any other network the standard label with "3".
        if (NetworkUtil.isWifiConnected()) {
            resolutionName = "高清";
            qualityType = "2";
        } else {
            resolutionName = "标清";
            qualityType = "3";
        }
        // Starts true so that onResumeCheck does nothing until the first onPause clears it.
        remainTipDone = true;
        // Cloud login is set up only for games whose cloudLogin flag is "1".
        if (TextUtils.equals(gameDetail.cloudLogin,"1")) {
            CloudLoginHelper.init();
        }
        // Created last, after gameDetail and vipInfo are final. checkRealName starts it only when
        // the account is anti-addiction locked.
        realNameHelper = new RealNameHelper(this);
    }

    private void buildGameTimeTip() {
        // Runs before the playWay null check, so finishEntity is refreshed even when there is no
        // play way.
        finishEntity = CloudGamePlayManager.resolveGameFinishTip(gameDetail, playWay, finishEntity, vipInfo, cloudGameType, uiHandler);
        if (playWay == null) {
            return;
        }
        // Each case picks gameTipText and sometimes a finish tipType. Cases that break go on to
        // showGameTimeTipView. Cases 7, 8 and unknown values return with no floating view, and so
        // does case 1 when the game is not free cloud play. Example: way 3 with currentRemainTime
        // R gives "游戏剩余时长 " plus format(R), tipType 9, and the view is shown.
        switch (playWay.gameWayAboutRecordTime) {
            case 16:
                LogUtil.log("CloudGameActivity", "防沉迷模式玩游戏");
                gameTipText = CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(playWay.currentRemainTime));
                break;
            case 1:
                LogUtil.log("CloudGameActivity", "当前畅玩此游戏");
                gameTipText = gameDetail.freeSign == 1 ? "您正在体验限免游戏，本次游戏不扣减时长" : CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", "不限时");
                if (!CloudGamePlayManager.isFreeCloudPlay(gameDetail)) {
                    return;
                }
                break;
            case 2:
                gameTipText = "本游戏仅供试玩，建议下载哦~";
                LogUtil.log("CloudGameActivity", "此游戏是广告游戏试玩");
                finishEntity.tipType = 12;
                break;
            case 3:
                LogUtil.log("CloudGameActivity", "正常扣减时长的玩游戏");
                gameTipText = CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(playWay.currentRemainTime));
                finishEntity.tipType = 9;
                break;
            case 4:
                // Reports the BI event game_67 each time the way-4 tip is built, carrying the pay
                // button text and the cloud type.
                new SimpleBIInfo.Creator("game_67", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().biProduct)
                        .rese8("展示订购会员入口（游戏中）")
                        .replaceXXX(gameDetail.gameName)
                        .rese4(CloudGamePlayManager.getPayButtonText(this, gameDetail, vipInfo))
                        .gameId(gameDetail.gameId)
                        .rese2(String.valueOf(cloudGameType))
                        .submit();
                LogUtil.log("CloudGameActivity", "试玩游戏");
                // Member-level-1 games read the account's time. A logged-in user uses
                // memberRights.remainTime. A guest uses remainTimeUnlogged, which is multiplied by
                // 1000 first; for example 300 becomes 300000 before formatting. Other levels use
                // playWay.currentRemainTime.
                gameTipText = CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(gameDetail.memberGameLevel == 1 ? (LoginManager.getInstance().isLoggedIn() ? vipInfo.memberRights.remainTime : vipInfo.remainTimeUnlogged * 1000L) : playWay.currentRemainTime));
                finishEntity.tipType = 1;
                break;
            case 7:
            case 8:
                gameTipText = "本次游戏不消耗时长";
                return;
            case 9:
                LogUtil.log("CloudGameActivity", "防沉迷模式玩游戏");
                gameTipText = CloudGamePlayManager.buildColoredPair("游戏剩余时长 ", TimeFormatter.format(playWay.currentRemainTime));
                break;
            default:
                LogUtil.log("CloudGameActivity", "未知状态");
                return;
        }
        showGameTimeTipView();
    }

    /**
     * Advances the landscape status row. Step n lights item n and greys item n-1; for example 3
     * greys "save" and lights "load", and step 1 only lights "cloud". Values outside 1–4 change
     * nothing. Portrait games and layouts without the row are ignored.
     */
    private void updateStatusViews(int silent) {
        if (!TextUtils.equals(gameDetail.portrait,"0")) {
            return;
        }
        if (loadingProgressStatus == null) {
            return;
        }
        switch (silent) {
            case 1:
                updateCloudStatus(true);
                break;
            case 2:
                updateCloudStatus(false);
                updateSaveStatus(true);
                break;
            case 3:
                updateSaveStatus(false);
                updateLoadStatus(true);
                break;
            case 4:
                updateLoadStatus(false);
                updatePhoneStatus(true);
                break;
            default:
                break;
        }

    }

    private void updateSaveStatus(boolean begin) {
        // begin=true uses the active icons and the green text colour; false uses the grey icons
        // and white text. The other three step methods follow the same pattern.
        loadingStatusImg2.setImageResource(begin ? R.mipmap.migu_loading_save : R.mipmap.migu_loading_save_gray);
        loadingStatusSign2.setImageResource(begin ? R.mipmap.migu_loading_sign : R.mipmap.migu_loading_sign_gray);
        loadingStatusText2.setTextColor(begin ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * 展示试玩时长的悬浮框
     */
    private void showGameTimeTipView() {
        // Builds the draggable floating time view. It sits 12 dp from the right edge and 50 dp
        // from the top in landscape or 60 dp in portrait. It carries the offer flag from
        // shouldShowNewUserOffer and the pay button text, and it starts with setResumed(false).
        trialView = new TrialUserDragView.Builder()
                .setActivity(this)
                .setRightMargin(ScreenUtil.dpToPx(12.0F))
                .setTopMargin(ScreenUtil.dpToPx(TextUtils.equals(gameDetail.portrait, "0") ? 50.0F : 60.0F))
                .setDraggable(true)
                .setDragView(trialDragLayout)
                .setGameDetail(gameDetail)
                .setVipInfo(vipInfo)
                .self()
                .setFlag(shouldShowNewUserOffer())
                .setTag(CloudGamePlayManager.getPayButtonText(this, gameDetail, vipInfo))
                .setGameWayEntity(playWay)
                .setResumed(false)
                .build();
        trialView.setTrialListener(trialListener);
    }

    /**
     * The step argument is only logged. When showRemainTimeTip displayed a toast, the VIP banner
     * waits 5 s; otherwise it slides in at once. Source 4 also expands the flow button. The
     * onStateUpdated hook runs last.
     */
    void onLoadingStep(int silent) {
        LogUtil.log("CloudGameActivity","==============================" + silent + "|" + gameSource);
        if (showRemainTimeTip()) {
            uiHandler.postDelayed(showVipTipRunnable, 5000);
        } else {
            LogUtil.log("CloudGameActivity", "展示---------------------" + dialogShown);
            startVipTipAnim();
        }
        if (gameSource == 4) {
            flowButton.expandFromHalfHidden();
        }
        onStateUpdated();
    }

    private void updateLoadStatus(boolean begin) {
        loadingStatusImg3.setImageResource(begin ? R.mipmap.migu_loading_load : R.mipmap.migu_loading_load_gray);
        loadingStatusSign3.setImageResource(begin ? R.mipmap.migu_loading_sign : R.mipmap.migu_loading_sign_gray);
        loadingStatusText3.setTextColor(begin ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * 是否在时长悬浮框中展示新用户优惠
     */
    private boolean shouldShowNewUserOffer() {
        // The target meal decides which first-pay offers count. 102 and 103 never show one. 104
        // checks only the first offer. 106 and any other meal try the second offer, then the
        // first. Member levels 2 and 3 never show an offer. Example: meal 106, level 1, second
        // offer disabled, first offer enabled with an id → true.
        switch (CloudGamePlayManager.resolveTargetMeal(gameDetail, vipInfo)) {
            case 102:
            case 103:
                break;
            case 104: {
                int memberGameLevel = gameDetail.memberGameLevel;
                if (memberGameLevel != 2 && memberGameLevel != 3 && PromotionConfig.firstPayOfferEnabled
                        && !TextUtils.isEmpty(PromotionConfig.firstPayOfferId)) {
                    LogUtil.log("CloudGameActivity", "新用户9.9");
                    return true;
                }
                break;
            }
            case 106: {
                int memberGameLevel = gameDetail.memberGameLevel;
                if (memberGameLevel != 2 && memberGameLevel != 3) {
                    if (PromotionConfig.secondPayOfferEnabled && !TextUtils.isEmpty(PromotionConfig.secondPayOfferId)) {
                        LogUtil.log("CloudGameActivity", "新用户9.9");
                        return true;
                    }
                    if (PromotionConfig.firstPayOfferEnabled && !TextUtils.isEmpty(PromotionConfig.firstPayOfferId)) {
                        LogUtil.log("CloudGameActivity", "新用户9.9");
                        return true;
                    }
                }
                return false;
            }
            default: {
                int memberGameLevel = gameDetail.memberGameLevel;
                if (memberGameLevel != 2 && memberGameLevel != 3) {
                    if (PromotionConfig.secondPayOfferEnabled && !TextUtils.isEmpty(PromotionConfig.secondPayOfferId)) {
                        LogUtil.log("CloudGameActivity", "新用户9.9");
                        return true;
                    }
                    if (PromotionConfig.firstPayOfferEnabled && !TextUtils.isEmpty(PromotionConfig.firstPayOfferId)) {
                        LogUtil.log("CloudGameActivity", "新用户9.9");
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    private void updatePhoneStatus(boolean begin) {
        loadingStatusImg4.setImageResource(begin ? R.mipmap.migu_loading_phone : R.mipmap.migu_loading_phone_gray);
        loadingStatusText4.setTextColor(begin ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * A non-empty SharedPrefs value under "tencent"+gameId means the per-game tip has already been
     * shown; showTencentTipDialog writes that key.
     */
    private boolean isTencentTipShown() {
        return !TextUtils.isEmpty(SharedPrefs.getString("tencent" + gameDetail.gameId));
    }

    private void updateCloudStatus(boolean begin) {
        loadingStatusImg1.setImageResource(begin ? R.mipmap.migu_loading_cloud : R.mipmap.migu_loading_cloud_gray);
        loadingStatusSign1.setImageResource(begin ? R.mipmap.migu_loading_sign : R.mipmap.migu_loading_sign_gray);
        loadingStatusText1.setTextColor(begin ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * Two paths. Ad games that are not free-ad-playable always show the guide with the extra item,
     * skip the first page if either the four-page or the novice marker is stored, and record the
     * five-page marker. All other games record the four-page marker and show a plain guide only if
     * the novice marker is missing. guideShown then blocks the VIP banner.
     */
    private void showGuideIfNeeded() {
        boolean noShowFirst;
        boolean itemVisible;
        if (gameDetail.advertiseSign == 1 && !CloudGamePlayManager.isFreeAdPlayable(gameDetail)) {
            boolean hasShowFiveGuilde = !TextUtils.isEmpty(SharedPrefs.getString("has_only_show_four_guilde"))
                    || !TextUtils.isEmpty(SharedPrefs.getString("gameNoviceGuideNew"));
            LogUtil.log("CloudGameActivity","是否需要展示单张" + hasShowFiveGuilde);
            noShowFirst = hasShowFiveGuilde;
            SharedPrefs.put("HAS_SHOW_FIVE_GUILDE", "HAS_SHOW_FIVE_GUILDE");
            itemVisible = true;
        } else {
            String firstShown = SharedPrefs.getString("gameNoviceGuideNew");
            //后续逻辑只会展示4张
            SharedPrefs.put("has_only_show_four_guilde", "has_only_show_four_guilde");
            if (!TextUtils.isEmpty(firstShown)) {
                LogUtil.log("CloudGameActivity","不需要展示四张");
                showGuide = false;
                return;
            }
            noShowFirst = false;
            itemVisible = false;
        }
        guideLayout.setGuideButton(gameDetail.portrait, flowButton, itemVisible, noShowFirst);
        guideLayout.showGuide();
        guideLayout.setVisibility(View.VISIBLE);
        guideShown = true;
        guideLayout.setShowGuildeOverListener(new GuideListener(this));
    }

    private void showExitDialog(boolean needResume) {
        // Any earlier dialog is dismissed first so that two never stack. The flow button stays
        // hidden until the dismiss listener restores and collapses it.
        if (exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
            exitConfirmDialog.dismiss();
        }
        flowButton.setVisibility(View.GONE);
        canShowExit = true;
        TipDialog.TipDialogBuilder dialogBuilder = new TipDialog.TipDialogBuilder()
                .setLayoutId(R.layout.migu_exit_game_layout)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setHeaderLayoutId(-1)
                .setImageViewId(-1)
                .setTitle(-1, "")
                .setContext(this)
                .setContentText(R.id.dialog_content_id, getString(R.string.exit_game_tip))
                .setFirstButton(R.id.dialog_button1_id, getString(R.string.no))
                .setSecondButton(R.id.dialog_button2_id, needResume ? getString(R.string.yes) : getString(R.string.exit_game_sure));
        // needResume=false gives the second button the "exit" label with the outlined style; true
        // gives the "yes" label with the filled style and white text.
        int firstBgStyle = (!needResume) ? R.drawable.color_stroke_ship_00a680 : R.drawable.color_ship_00a680_19;
        int firstTextStyle = (!needResume) ? (getResources().getColor(R.color.color_00A680)) : (getResources().getColor(R.color.migu_white));
        exitConfirmDialog = dialogBuilder.setSecondButtonStyle(firstBgStyle, firstTextStyle).build();
        // Button index 1 only closes the dialog and play continues; any other index closes it and
        // calls exitGame. Because the dialog is not cancelable, the buttons are the only way out.
        exitConfirmDialog.setListener(which -> {
            exitConfirmDialog.dismiss();
            if (which != 1) {
                exitGame();
            }
        });
        exitConfirmDialog.show();
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.setCancelable(false);
        exitConfirmDialog.setOnDismissListener(dialog -> {
            flowButton.setVisibility(View.VISIBLE);
            flowButton.restoreCollapse();
        });
    }

    /**
     * 判断是否需要展示腾讯游戏的弹窗
     */
    private void checkTencentTip() {
        // Called from onLoadingHidden. When the game has a tip picture that has not been shown
        // yet, the picture is loaded and TencentPicTarget continues the flow once it arrives;
        // otherwise loading moves straight to onLoadingStep(2).
        LogUtil.log("CloudGameActivity", "判断是否需要展示腾讯游戏弹窗");
        LogUtil.log("judgeIsNeedShowTencentTip", isTencentTipShown() + "|" + gameDetail.gameId);
        if (!TextUtils.isEmpty(gameDetail.tencentPic) && !isTencentTipShown()) {
            new ImageRequest.Builder().setContext(this).setUrl(gameDetail.tencentPic).setCallback(new TencentPicTarget(this)).build().load();
        } else {
            onLoadingStep(2);
        }
    }

    void showTencentTipDialog(String tencentPic) {
        // Returns if the dialog is already showing or its marker is already stored. The marker is
        // written before show, so the dialog appears at most once per game even if the activity
        // dies while it is up.
        if (tencentTipDialog != null && tencentTipDialog.isShowing()) {
            return;
        }
        if (isTencentTipShown()) {
            return;
        }
        LogUtil.log("showTencentTipDialog", gameDetail.gameId);
        SharedPrefs.put("tencent" + gameDetail.gameId, "tencent" + gameDetail.gameId);
        tencentTipDialog = new GameTipDialog(this, tencentPic);
        tencentTipDialog.show();
        tencentTipDialog.setCanceledOnTouchOutside(false);
        tencentTipDialog.setCancelable(false);
        // The dialog cannot be cancelled, so this 10 s timer and its buttons are what close it.
        // PlayDismissListener continues the flow, and onDestroy detaches it before dismissing.
        uiHandler.postDelayed(dismissTencentTip, 10 * 1000);
        tencentTipDialog.setOnDismissListener(new PlayDismissListener(this));
    }

    /**
     * Re-reads member rights and remaining time for gameId. isSuccess is passed unchanged to
     * PlayGameUpdateCallback; onResultEvent passes false.
     */
    private void queryVipInfo(boolean isSuccess) {
        Map paramsMap = new HashMap();
        paramsMap.put("gameId", gameDetail.gameId);
        CloudApiClient.getInstance().postJson("member/memberights/v1.0.1.5/queryMemberRightsAndTime", paramsMap, UserVipInfoBeen.class, new PlayGameUpdateCallback(this, isSuccess));
    }

    /**
     * Both flags are needed: needRealNameCheck makes the next onResume query certification, and
     * pendingPay marks that the player left the game screen.
     */
    void goRealNameCertification() {
        needRealNameCheck = true;
        pendingPay = true;
        AppUtils2.openBodyPage(this);
    }

    /**
     * The user's choice goes to GameDialogCallback. The dialog cannot be dismissed by touch or
     * back, so a button must be pressed.
     */
    private void showDoubleButtonDialog(String tip) {
        if (doubleButtonDialog != null && doubleButtonDialog.isShowing()) {
            doubleButtonDialog.dismiss();
        }
        doubleButtonDialog = new TipDialog.TipDialogBuilder()
                .setLayoutId(R.layout.dialog_double_btntip_layout)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip)
                .setContext(this)
                .setContentText(R.id.dialog_content_id, tip)
                .setFirstButton(R.id.dialog_button1_id, getString(R.string.no))
                .setSecondButton(R.id.dialog_button2_id, getString(R.string.yes))
                .setSecondButtonStyle(R.drawable.color_stroke_ship_00a680, getResources().getColor(R.color.color_00A680))
                .build();
        doubleButtonDialog.setListener(new GameDialogCallback(this));
        doubleButtonDialog.show();
        doubleButtonDialog.setCanceledOnTouchOutside(false);
        doubleButtonDialog.setCancelable(false);
    }

    /**
     * Opens the payment page from inside the game. pendingPay and recordTimeMode mark the trip,
     * payStartTime records its start, and the play timer is stopped first. The bundle asks for the
     * record-time prompt and passes 5*60*1000 = 300000 as user_runging_game_time.
     */
    void startPlayGame() {
        pendingPay = true;
        recordTimeMode = true;
        //记录开始支付的时间
        payStartTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putString("playGame", "playGame");
        bundle.putString("recomendDialog", getRecordTimeTip());
        bundle.putBoolean("IsNeedShowRecordTime", true);
        bundle.putInt("user_runging_game_time", 5 * 60 * 1000);
        stopPlayTimer();
        CloudGamePlayManager.openPaymentPage(this, bundle, gameDetail, vipInfo);
    }

    /**
     * Does nothing before the first frame. For types other than 6 and 8 it checks 2 s later
     * whether the guide is still owed (showGuide) and shows it. It also pauses a running trial
     * countdown and stops the play timer.
     */
    void onPauseGame() {
        if (!gameRunning) {
            return;
        }
        if (cloudGameType != 8 && cloudGameType != 6) {
            uiHandler.postDelayed(() -> {
                if (!destroyed && showGuide) showGuideIfNeeded();
            }, 2000);
        }
        if (trialView != null && trialView.timerRunning) {
            trialView.pauseTrial();
        }
        stopPlayTimer();
    }

    /**
     * Acts only for a running game after a real pause (remainTipDone false). For types other than
     * 6 and 8 it queues ResumeGameTask 2 s later, then restarts the play timer.
     */
    void onResumeCheck() {
        if (!gameRunning) {
            return;
        }
        if (remainTipDone) {
            return;
        }
        if (cloudGameType != 8 && cloudGameType != 6) {
            uiHandler.postDelayed(new ResumeGameTask(this), 2000);
        }
        startPlayTimer();
    }

    /**
     * 当前游戏类型配置的加载时长，用于上报
     */
    private String getConfiguredLoadTime() {
        // Returns the configured load time reported as rese3 on the first frame. Types 1 and 3 use
        // their seconds settings, type 8 uses lightPlayLoadTime, and every other type returns "".
        // Example: type 3 with loadingSecondsType3=15 → "15". The gameSource branch selects the
        // same values either way.
        int value;
        if (cloudGameType != 3 && cloudGameType != 1) {
            if (cloudGameType != 8) {
                return "";
            }
            value = AppConfig2.getInstance().lightPlayLoadTime;
        } else if (gameSource == 1) {
            if (cloudGameType == 3) {
                value = AppConfig2.getInstance().loadingSecondsType3;
            } else {
                value = AppConfig2.getInstance().loadingSecondsType1;
            }
        } else if (cloudGameType == 3) {
            value = AppConfig2.getInstance().loadingSecondsType3;
        } else {
            value = AppConfig2.getInstance().loadingSecondsType1;
        }
        return value + "";
    }

    final void startVipTipHideAnim() {
        // Slides the banner from 80 dp down to 60 dp above its origin in 500 ms at a linear rate,
        // and hides it when the slide ends.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(vipTipView, "translationY", ScreenUtil.dpToPx(80.0F), ScreenUtil.dpToPx(-60.0F));
        translationY.setDuration(500);
        translationY.setRepeatCount(0);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                vipTipView.setVisibility(View.GONE);
            }
        });
        translationY.start();
    }

    /**
     * Reached only from onResume when no pending payment trip applies. Source 6 ignores payment
     * results. A successful payment on way 3, 9, 16 or 4 refreshes VIP info with isSuccess=false.
     */
    private void onResultEvent(PayResultEvent event) {
        if (event == null) {
            return;
        }
        LogUtil.log("CloudGameActivity", "支付超时" + event.success + event.timeout);
        if (gameSource == 6) {
            return;
        }
        if (event.success) {
            LogUtil.log("CloudGameActivity", "没有超时支付成功");
            int gameWay = playWay.gameWayAboutRecordTime;
            if (gameWay == 3 || gameWay == 9 || gameWay == 16 || gameWay == 4) {
                LogUtil.log("CloudGameActivity", "play用户更新vip信息");
                queryVipInfo(false);
            }
        }
    }

    private void checkGuideState() {
        // Types 6, 8 and 4 never get the guide, and neither does any game when guideSwitch is not
        // "1".
        if (cloudGameType == 6 || cloudGameType == 8 || cloudGameType == 4) {
            showGuide = false;
        } else if (TextUtils.equals(AppConfig2.getInstance().guideSwitch, "1")) {
            // Ad games owe the guide until the five-page marker exists. Other games owe it until
            // the four-page marker exists; a stored novice marker cancels it at once and records
            // the four-page marker, so the check is not repeated.
            if (gameDetail.advertiseSign == 1 && !CloudGamePlayManager.isFreeAdPlayable(gameDetail)) {
                showGuide = TextUtils.isEmpty(SharedPrefs.getString("HAS_SHOW_FIVE_GUILDE"));
            } else {
                showGuide = TextUtils.isEmpty(SharedPrefs.getString("has_only_show_four_guilde"));
                if (showGuide && !TextUtils.isEmpty(SharedPrefs.getString("gameNoviceGuideNew"))) {
                    showGuide = false;
                    SharedPrefs.put("has_only_show_four_guilde", "has_only_show_four_guilde");
                }
            }
        } else {
            showGuide = false;
        }
    }

    /**
     * Sends an empty CertificationDetailEntity. CertificationCallback2 handles the reply and reads
     * waitingCertify.
     */
    private void queryCertification() {
        CloudApiClient.getInstance().postJson("user/userCertification/v1.0.3.0/queryUserCertificationInfo", new CertificationDetailEntity(), CertificationDetailEntity.class, new CertificationCallback2(this));
    }

    private void updateGameIconRadius() {
        if (gameIconView == null) {
            return;
        }
        // Only type 8 uses the 3-radius corners and the alternate icon layout; other types keep
        // the icon as inflated.
        if (cloudGameType == 8) {
            gameIconView.setRectRadius(3f);
            CloudGamePlayManager.layoutGameIcon(gameDetail, gameIconView, gameIconBg);
        }
    }

    /**
     * 根据游戏方式提示剩余时长，返回是否进行了提示
     */
    boolean showRemainTimeTip() {
        LogUtil.log("CloudGameActivity", "----------------------------------提示剩余时间");
        if (cloudGameType == 6 || playWay == null) {
            return false;
        }
        switch (playWay.gameWayAboutRecordTime) {
            case 7:
                ToastUtils2.show("尊贵的VIP，你正在体验会员专属游戏，本次游戏不消耗时长");
                return true;
            case 8:
                ToastUtils2.show("本次游戏不消耗时长");
                return true;
            case 16: {
                StringBuilder builder = new StringBuilder();
                if (playWay.mIsUseSelfTime) {
                    builder.append("你当前剩余游戏时长:");
                    builder.append(TimeFormatter.format(playWay.currentRemainTime));
                } else {
                    builder.append(CloudGamePlayManager.buildFreeTimeTip(TimeFormatter.format(playWay.currentRemainTime)));
                }
                ToastUtils2.show(builder.toString());
                return true;
            }
            case 1:
                if (gameDetail.freeSign == 1) {
                    if (!SdkConfig.appChannel.equals(SdkConfig.MIGUC_CHANNEL)) {
                        ToastUtils2.show(getString(R.string.freetime_game_tip));
                    }
                    return true;
                }
                return false;
            case 2:
                ToastUtils2.show("本游戏仅供试玩，建议下载哦~");
                return true;
            case 3:
                ToastUtils2.show("游戏时长剩余" + TimeFormatter.format(playWay.currentRemainTime));
                return true;
            case 4:
                // For member-level-1 games the time comes from the account: remainTime when logged
                // in, remainTimeUnlogged*1000 for guests. Other levels use
                // playWay.currentRemainTime.
                if (gameDetail.memberGameLevel == 1) {
                    if (LoginManager.getInstance().isLoggedIn()) {
                        if (cloudGameType == 8) {
                            ToastUtils2.show("游戏时长剩余" + TimeFormatter.format(vipInfo.memberRights.remainTime) + "，当前正试玩会员游戏");
                        } else {
                            ToastUtils2.show("游戏时长剩余" + TimeFormatter.format(vipInfo.memberRights.remainTime) + "，当前正试玩会员游戏");
                        }
                    } else {
                        ToastUtils2.show("游戏时长剩余" + TimeFormatter.format(vipInfo.remainTimeUnlogged * 1000L) + "，当前正试玩会员游戏");
                    }
                } else {
                    ToastUtils2.show("游戏时长剩余" + TimeFormatter.format(playWay.currentRemainTime) + "，当前正试玩会员游戏");
                }
                return true;
            default:
                return false;
        }
    }

    private void startVipTipAnim() {
        // The banner is skipped when its view is absent or the guide has been shown, and also
        // unless the VIP free-access and wait-tip checks both pass; the wait-tip check uses
        // whether the launch came from the queue.
        if (vipTipView == null || guideShown) {
            return;
        }
        if (!CloudGamePlayManager.isVipFreeAccess(vipInfo, gameDetail, cloudGameType)) {
            return;
        }
        if (!CloudGamePlayManager.shouldShowWaitTip(gameDetail, extras.containsKey("start_game_by_queue"))) {
            return;
        }
        // Slides the banner from 0 to 80 dp in 500 ms at a linear rate; the end listener then
        // schedules the slide back.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(vipTipView, "translationY", 0, ScreenUtil.dpToPx(80.0F));
        translationY.setDuration(500);
        translationY.setRepeatCount(0);
        translationY.setInterpolator(new LinearInterpolator());
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 提示停留 5 s 后收起
                uiHandler.postDelayed(() -> {
                    if (!destroyed) startVipTipHideAnim();
                }, 5000);
            }
        });
        translationY.start();
    }

    @Override
    public void loadGameInfo() {
        // The icon uses a colour placeholder while loading. The name and the loading layout are
        // set before the subclass hook, so onGameInfoLoaded sees them filled.
        new ImageRequest.Builder().setContext(this).setUrl(gameDetail.gameIcon).setPlaceholderRes(R.color.default_pic_loading_color)
                .setTarget(gameIconView.getImageView()).build().loadIfVisible();
        gameNameText.setText(gameDetail.gameName);
        loadingLayout.setVisibility(View.VISIBLE);
        onGameInfoLoaded();
    }

    /**
     * Re-reads the launch bundle and resets all flags before the subclass initData, like a fresh
     * onCreate but with the views already bound.
     */
    @Override
    public void onRetryLoad() {
        initGameData();
        initData();
    }

    /**
     * Runs the view setup in order: the bindViews hook, the flow button, the icon, the detail
     * views, then this activity as the rocket's alpha-end listener. Portrait ("1") games start the
     * robot frame animation.
     */
    @Override
    public void onAnimationReady() {
        LogUtil.log("CloudGameActivity", "当前游戏信息:--------->版权" + gameDetail.memberGameLevel + "限免信息----------" + gameDetail.freeSign);
        bindViews();
        flowButton.bindGameDetail(gameDetail, extras);
        updateGameIconRadius();
        updateGameDetailViews(gameDetail);
        rocketAnim.setNotifyAlphAnimatorEndListener(this);
        if (TextUtils.equals(gameDetail.portrait,"1")) {
            gameTipsImage.setImageResource(R.drawable.robot_anim);
            robotAnim = (AnimationDrawable) gameTipsImage.getDrawable();
            if (robotAnim != null) {
                robotAnim.start();
                LogUtil.log("CloudGameActivity","开始动画");
            }
        }
        // The progress text colour depends on the type: 9, 8, 3 and 1 each have their own colour,
        // and other types keep the layout default.
        if (cloudGameType == 9) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_8263ff_puglin));
        } else if (cloudGameType == 8) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_FF586C_light_play));
        } else if (cloudGameType == 3) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_2E9BFF_X86));
        } else if (cloudGameType == 1 && rocketAnim != null) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
        }
        // Only landscape games feed progress into updateStatusViews, which lights the status row
        // step by step.
        if (TextUtils.equals(gameDetail.portrait,"0")) {
            rocketAnim.setCurrentPcmProgressForStatus(this::updateStatusViews);
        }
        LogUtil.log("CloudGameActivity", "需要显示动画");
        if (rocketAnim != null) {
            LogUtil.log("CloudGameActivity", "显示吃豆人动画效果");
            int totalTime;
            // Types 1 and 3 convert their seconds settings to milliseconds, type 8 uses
            // lightPlayLoadTime as-is, and every other type runs for 10 s.
            switch (cloudGameType) {
                case 1:
                    totalTime = AppConfig2.getInstance().loadingSecondsType1 * 1000;
                    break;
                case 3:
                    totalTime = AppConfig2.getInstance().loadingSecondsType3 * 1000;
                    break;
                case 8:
                    totalTime = AppConfig2.getInstance().lightPlayLoadTime;
                    break;
                default:
                    totalTime = 10 * 1000;
                    break;
            }
            //根据已有的进度缩短动画时长
            float pcmValue = CloudGamePlayManager.getPcmValuePosition(extras);
            // Progress already carried in from an earlier screen shortens the run proportionally.
            // Example: type 1 with loadingSecondsType1=20 gives 20000 ms; pcm 40 →
            // (100-40)*20000/100 = 12000 ms. The eater also starts at that same position.
            if (pcmValue > 0) {
                totalTime = (int) ((100.0F - pcmValue) * totalTime / 100.0F);
            }
            LogUtil.log("CloudGameActivity", "进度条加载时间-------------------------->" + totalTime);
            rocketAnim.setmLastEaterPositionX(CloudGamePlayManager.getPcmValuePosition(extras));
            rocketAnim.setVisibility(View.VISIBLE);
            rocketAnim.startProgress(true, totalTime);
        }
        // A failure while filling the notice flipper is only logged, so the click listeners below
        // are still installed.
        try {
            NoticeFlipperHelper.fillNoticeFlipper(this, gameDetail, marqueeView);
        } catch (Exception e) {
            LogUtil.logError(e);
        }
        realNameClose.setOnClickListener(this::hideRealNameLayout);
        flowButton.setOnClickListener(BasePlayGameActivity::onEmptyClick);
        flowButton.setButtonOnClickListener(new FlowButtonListener(this));
    }

    protected abstract void onGameInfoLoaded();

    protected void onStateUpdated() {
    }

    /**
     * gameStatusType 1 or 3 counts as waiting. playWay must already be built.
     */
    protected boolean isWaitingStatus() {
        return playWay.gameStatusType == 1 || playWay.gameStatusType == 3;
    }

    protected String getStartSource() {
        // Checked in a fixed order: watch-ad "1", points "3", VIP retry "2". A queue launch gives
        // "2" unless it came through queue login ("") or the source is 4, which never counts as
        // queued.
        if (extras.containsKey("start_game_by_watch_ad")) {
            return "1";
        }
        if (extras.containsKey("start_game_by_point")) {
            return "3";
        }
        if (extras.containsKey("start_game_by_retry_in_vip")) {
            return "2";
        }
        //手机游戏的情况下不算排队
        if (gameSource != 4) {
            if (extras.containsKey("start_game_by_queue")) {
                if (extras.containsKey("start_game_by_queue_login")) {
                    return "";
                } else {
                    return "2";
                }
            }
        }
        return "";
    }

    /**
     * Once the first frame has arrived this is always false; before that, an ad, points or queue
     * launch counts.
     */
    protected boolean isStartFromPrevious() {
        if (gameRunning) {
            return false;
        }
        return extras.containsKey("start_game_by_watch_ad") || extras.containsKey("start_game_by_point") || extras.containsKey("start_game_by_queue");
    }

    protected boolean isSettingDialogShowing() {
        return settingDialog != null && settingDialog.getDialog() != null && settingDialog.getDialog().isShowing();
    }

    protected abstract int getLayoutResId();

    public String getPortrait() {
        return gameDetail.portrait;
    }

    protected String getRecordTimeTip() {
        return getString(R.string.record_time_tip1);
    }

    protected void hideSystemUiIfNeeded() {
        // Applies only when full-screen mode is configured. The flags hide the status and
        // navigation bars and keep the layout stable while they are gone.
        if (AppConfig.getInstance().fullScreenMode && Build.VERSION.SDK_INT > 11) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    protected abstract void initData();

    protected void bindViews() {
    }

    /** 放弃游戏并退出页面。 */
    protected abstract void exitGame();

    /** 游戏画面透明度（试玩悬浮框拖动时）。 */
    public void setGameAlpha(float alpha) {
    }

    /** 设置框里选择的清晰度。 */
    public void onResolutionSelected(GameResolutionInfo resolutionInfo) {
    }

    /**
     * Any id missing from the subclass layout leaves its field null. noArchiveText,
     * loadingProgressStatus and gameIconView are null-checked before use; the other fields are
     * not.
     */
    protected void findViews() {
        trialDragLayout = findViewById(R.id.trial_user_drag_lin);
        gameIconView = findViewById(R.id.game_icon);
        gameNameText = findViewById(R.id.game_name);
        loadingLayout = findViewById(R.id.game_satrt_loading_rel);
        guideLayout = findViewById(R.id.game_guide_view);
        rocketAnim = findViewById(R.id.pcm_eat_pearsId);
        marqueeView = findViewById(R.id.marquee_view);
        gameTipsImage = findViewById(R.id.game_tips);
        noArchiveText = findViewById(R.id.game_no_archive);
        flowButton = findViewById(R.id.cloud_game_flow_view);
        gameIconBg = findViewById(R.id.game_icon_bg);
        loadingBgImage = findViewById(R.id.game_loading_bg);
        vipTipView = findViewById(R.id.vip_user_tip);
        timeText = findViewById(R.id.time);
        tipText3 = findViewById(R.id.text_tip3);
        tipText4 = findViewById(R.id.text_tip4);
        qqIcon = findViewById(R.id.qq_icon);
        loadingStatusImg1 = findViewById(R.id.loading_status_img_1);
        loadingStatusImg2 = findViewById(R.id.loading_status_img_2);
        loadingStatusImg3 = findViewById(R.id.loading_status_img_3);
        loadingStatusImg4 = findViewById(R.id.loading_status_img_4);
        loadingStatusSign1 = findViewById(R.id.loading_status_sign_1);
        loadingStatusSign2 = findViewById(R.id.loading_status_sign_2);
        loadingStatusSign3 = findViewById(R.id.loading_status_sign_3);
        loadingStatusText1 = findViewById(R.id.loading_status_text_1);
        loadingStatusText2 = findViewById(R.id.loading_status_text_2);
        loadingStatusText3 = findViewById(R.id.loading_status_text_3);
        loadingStatusText4 = findViewById(R.id.loading_status_text_4);
        loadingProgressStatus = findViewById(R.id.loading_procress_status);
        realNameLayout = findViewById(R.id.real_name_root);
        realNameClose = findViewById(R.id.real_name_close);
        realNameTip = findViewById(R.id.real_name_tip);
    }

    protected boolean allowBackPress() {
        return true;
    }

    /**
     * Only the first call acts, because gameRunning is set here. checkGuideState runs on the first
     * frame, the progress bar is driven to its end in 1 s, and hideRocketRunnable runs after 1.5 s
     * unless the alpha-end callback has already run.
     */
    protected void onFirstFrame() {
        if (gameRunning) {
            return;
        }
        if (settingDialog != null && settingDialog.getDialog() != null) {
            settingDialog.getDialog().isShowing();
        }
        AppConfig2.getInstance().lastPlayStamp = 0;
        EventBus.getDefault().post(new GameFirstFrameEvent());
        gameRunning = true;
        checkGuideState();
        rocketAnim.startProgress(false, 1000);
        LogUtil.log("CloudGameActivity", "游戏第一帧到了，需要关闭动画");
        uiHandler.postDelayed(hideRocketRunnable, 1500);
    }

    /** 跳到下一个页面后结束本播放页。 */
    protected abstract void finishPlay();

    /**
     * Finishes the activity with the custom enter and exit transition.
     */
    protected void exitActivity() {
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    protected abstract void stopPlayTimer();

    protected abstract void startPlayTimer();

    /**
     * Pauses the eater progress only during loading and only while the rocket is visible.
     */
    protected void pauseEater() {
        if (gameRunning) {
            return;
        }
        if (rocketAnim == null || rocketAnim.getVisibility() != View.VISIBLE) {
            return;
        }
        LogUtil.log("CloudGameActivity", "暂停吃豆人");
        rocketAnim.pauseProgress();
    }

    /**
     * Back shows the non-resume exit dialog, but only while canShowExit allows it.
     */
    protected void onBackKey() {
        if (!canShowExit) {
            return;
        }
        showExitDialog(false);
    }

    /**
     * The real-name flow starts only when the account is anti-addiction locked for this game.
     */
    protected void checkRealName() {
        if (!CloudGamePlayManager.isAntiAddictLocked(vipInfo, gameDetail)) {
            return;
        }
        realNameHelper.start();
    }

    protected void showSettingDialog() {
        try {
            // The old dialog fragment is removed with commitAllowingStateLoss, which also works
            // after the activity state has been saved; a new instance is created every time.
            if (settingDialog != null) {
                getSupportFragmentManager().beginTransaction().remove(settingDialog).commitAllowingStateLoss();
            }
            settingDialog = GameSettingWebDialog.newInstance(gameDetail, gameRunning);
            if (!settingDialog.isAdded()) {
                LogUtil.log("CloudGameActivity", "展示设置按钮");
                flowButton.setVisibility(View.GONE);
                settingDialog.show(getSupportFragmentManager(), "gameSeting");
                // The live resolution list and the current label are supplied only once the game
                // is running; during loading the dialog gets neither.
                if (gameRunning) {
                    settingDialog.setResolutions2(HmcpManager.getInstance().getResolutionDatas(), resolutionName);
                }
                settingDialog.setCloseListener(() -> {
                    flowButton.setVisibility(View.VISIBLE);
                    flowButton.restoreCollapse();
                });
                // Wraps the chosen option as a GameResolutionInfo with the label and the option's
                // id (null when the option is null) and passes it to the onResolutionSelected
                // hook.
                settingDialog.setResolutionListener((info, name) -> {
                    GameResolutionInfo selected = new GameResolutionInfo();
                    selected.name = name;
                    selected.id = info != null ? info.id : null;
                    onResolutionSelected(selected);
                });
                settingDialog.setReadyListener(this::exitGame);
            }
        } catch (Exception e) {
            // Any failure while showing the dialog is only logged. The flow button may stay hidden
            // if it was already hidden before the failure.
            LogUtil.log("CloudGameActivity", "出现异常");
        }
    }

    public void onScale(float scale) {

    }

    /**
     * The target type is written into the shared gameDetail before the bundle is built, and the
     * portrait flag picks the landscape or portrait loading activity. The restart bundle carries
     * progress 0, and a trailing network code 6 adds the tag that asks for VIP info up front.
     */
    protected void restartGame(int cloudGameType, int... network) {
        LogUtil.log("CloudGameActivity", "开始重新拉起游戏,目标游戏类型" + cloudGameType);
        restarting = true;
        Intent intent;
        GameDetail tmpDetail = gameDetail;
        tmpDetail.cloudGameType = cloudGameType;
        if (TextUtils.equals(tmpDetail.portrait,"0")) {
            intent = new Intent(BasePlayGameActivity.this, GameLoadingLandActivity.class);
        } else {
            intent = new Intent(this, GameLoadingPortraitActivity.class);
        }
        String vipInfoTag = (network == null || network.length <= 0 || network[0] != 6) ? "" : "need_ahead_get_user_vip_info";
        Bundle bundle;
        // The branch tests this.cloudGameType, the type being left, not the target type. Leaving
        // type 1 or 8 adds "stick" and the queue re-check tag to the bundle.
        if (this.cloudGameType != 1 && this.cloudGameType != 8) {
            bundle = CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 3, 0f, getRetryStartTag(network), vipInfoTag, flowButton.getFlowViewState());
        } else {
            bundle = CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 3, 0f, "stick", "start_game_once_again_check_queue", getRetryStartTag(network), vipInfoTag, flowButton.getFlowViewState());
        }
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finishPlay();
    }

    /**
     * Step 0 reports the first frame with the given time, the time since startTime and the
     * configured load time. Step 1 reports that loading started. Step 2 reports the cloud service
     * start. Step 3 reports the first frame with zeroed timings. startTime is reset on each
     * onResume, so elapsed times count from the last resume.
     */
    protected void reportLoadingStep(long time, String extra, int step) {
        switch (step) {
            case 0:
                String firstFrameContent = "游戏第一帧到达（" + gameDetail.gameName + "游戏名称）（加载时长" + time + "毫秒）";
                long loadingTime = System.currentTimeMillis() - startTime;
                SimpleBIInfo.Creator firsBiInfo = new SimpleBIInfo.Creator("game_5", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().biProduct)
                        .rese8(firstFrameContent)
                        .rese3(getConfiguredLoadTime())
                        .rese5(String.valueOf(AppConfig2.getInstance().netDelay))
                        .rese6(String.valueOf(loadingTime))
                        .rese7(String.valueOf(time))
                        .gameId(gameDetail.gameId)
                        .rese2(String.valueOf(cloudGameType))
                        .rese9(extra);
                firsBiInfo.submit();
                break;
            case 1:
                SimpleBIInfo.Creator startBiInfo = new SimpleBIInfo.Creator("game_28", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().biProduct)
                        .rese8("开始加载云游戏页面")
                        .gameId(gameDetail.gameId);
                startBiInfo.submit();
                break;
            case 2:
                String tmpType = String.valueOf(cloudGameType);
                // Types 1 and 3 on a game with several cloud types report the shared gameTypeLabel
                // instead of the bare number.
                if ((cloudGameType == 1 || cloudGameType == 3) && CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                    tmpType = AppConfig2.getInstance().gameTypeLabel;
                }
                SimpleBIInfo.Creator loadingInfo = new SimpleBIInfo.Creator("game_29", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().biProduct)
                        .rese8("启动云服务")
                        .rese5(String.valueOf(time))
                        .rese7("")
                        .gameId(gameDetail.gameId)
                        .rese2(String.valueOf(cloudGameType))
                        .rese9("")
                        .rese10(tmpType);
                loadingInfo.submit();
                break;
            case 3:
                long loadingTime2 = System.currentTimeMillis() - startTime;
                String firstFrameContent2 = "游戏第一帧到达（" + gameDetail.gameName + "游戏名称）（加载时长" + loadingTime2 + "毫秒）";
                SimpleBIInfo.Creator thirdBiInfo = new SimpleBIInfo.Creator("game_5", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().biProduct)
                        .rese8(firstFrameContent2)
                        .rese5("0")
                        .rese3("0")
                        .rese6(String.valueOf(loadingTime2))
                        .rese7("0")
                        .gameId(gameDetail.gameId)
                        .rese2(String.valueOf(cloudGameType))
                        .rese9(extra);
                thirdBiInfo.submit();
                break;
            default:
                break;
        }
    }

    public void onAppStateChanged(ApplicationBackgroundOrForegroundEvent e) {

    }

    public void onResolutionChanged(GameResolutionInfo gameResolutionInfo) {

    }

    /**
     * Stores the id before the onResolutionChanged hook runs, so the hook can read resolutionId.
     */
    public void onResolutionSelected(GameResolutionInfo gameResolutionInfo, String resolutionId) {
        this.resolutionId = resolutionId;
        onResolutionChanged(gameResolutionInfo);
    }

    protected void jumpToFinishPage(boolean...flags) {
        LogUtil.log("CloudGameActivity", "跳转结束页面，使用当前的倒计时");
        // Writes the current type into the shared gameDetail, then sends it, the member info, the
        // finish tip and dailyTimeOnly to the finish page. Landscape ("0") games get the landscape
        // finish activity.
        GameDetail tmpDetail = gameDetail;
        tmpDetail.cloudGameType = cloudGameType;
        Intent intent;
        if (TextUtils.equals(tmpDetail.portrait,"0")) {
            intent = new Intent(this, GamePlayTimeFinishLandActivity.class);
        } else {
            intent = new Intent(this, GamePlayTimeFinishActivity.class);
        }
        intent.putExtra("DailyTimeOnlyFlag", dailyTimeOnly);
        intent.putExtra("memberrights", vipInfo);
        intent.putExtra("gameEnty", finishEntity);
        intent.putExtra("gameDetail", gameDetail);
        //判断游戏是否是试玩游戏是试玩游戏就给true,不是就给false
        int gameWay = playWay.gameWayAboutRecordTime;
        // Ways 2 and 4 count as trial play; every other way sends gameTry=false.
        if (gameWay == 2 || gameWay == 4)
            intent.putExtra("gameTry", true);
        else {
            intent.putExtra("gameTry", false);
        }
        startActivity(intent);
        finishPlay();
    }

    /**
     * A network code of 6, 4 or 7 gives "". Otherwise the launch extras decide in the order
     * watch-ad, queue, points, and failing all three, codes 1, 2, 3 and 5 mean a VIP retry.
     * Example: code 2 with a queue extra → "start_game_by_queue"; code 2 without extras →
     * "start_game_by_retry_in_vip".
     */
    protected String getRetryStartTag(int... network) {
        if (network != null && network.length > 0 && network[0] == 6) {
            return "";
        }
        int tag = 0;
        if (network != null && network.length > 0) {
            tag = network[0];
        }
        if (tag == 4 || tag == 7) {
            return "";
        }
        if (extras.containsKey("start_game_by_watch_ad")) {
            LogUtil.log("CloudGameActivity", "看广告进入游戏，加载失败重启");
            return "start_game_by_watch_ad";
        } else if (extras.containsKey("start_game_by_queue")) {
            LogUtil.log("CloudGameActivity", "排队进入游戏，失败重启");
            return "start_game_by_queue";
        } else if (extras.containsKey("start_game_by_point")) {
            return "start_game_by_point";
        } else if (tag == 1 || tag == 2 || tag == 3 || tag == 5) {
            return "start_game_by_retry_in_vip";
        }
        return "";
    }

    @Override
    public void requestLightPlay() {
        // Skipped after destroy. Otherwise it posts gameId to the light-play start endpoint, and
        // PlayGameCallback2 handles the reply.
        if (destroyed) {
            return;
        }
        Map paramsMap = new HashMap();
        paramsMap.put("gameId", gameDetail.gameId);
        CloudApiClient.getInstance().postJson("game/lightPlayGame/v9.2.1/start", paramsMap, StartPlayBean.class, new PlayGameCallback2(this));
    }

    /** 回到前台 2 s 后提示剩余时长。 */
    void onResumeGame() {
        showRemainTimeTip();
    }

    /** 加载进度状态；status[0] 为四步状态行的当前步。 */
    protected void notifyState(int state, int... status) {
        // The state is stored for PlayStateRunnable to read later. The optional first status
        // value, when present, also advances the status row.
        gameState = state;
        if (status != null && status.length > 0) {
            updateStatusViews(status[0]);
        }
    }

    /** 加载页隐藏后的钩子。 */
    protected void onLoadingHidden() {
        // 加载页收起：腾讯提示，之后剩余时长与会员提示
        checkTencentTip();
    }

    /**
     * The default just starts the play timer through startPlay.
     */
    protected void showInitProgress() {
        startPlay();
    }

    /** 释放计时与悬浮框。 */
    protected void releaseResources() {
        // Releases the floating trial view, then drops every pending delayed tip.
        if (trialView != null) {
            trialView.release();
        }
        uiHandler.cancelAll(null);
    }

    /** x86 线路（类型 3）。 */
    protected boolean getGameType() {
        return cloudGameType == 3;
    }

    /** 会员身份进入（非试玩）。 */
    protected boolean isMemberLogin() {
        // Null-safe: missing member info or rights count as not a member.
        return vipInfo != null && vipInfo.memberRights != null && vipInfo.memberRights.vipFlag;
    }

    /** 加载结束，开始计时。 */
    protected void startPlay() {
        startPlayTimer();
    }

    boolean checkPlayState() {
        return gameRunning;
    }

    /** 会员模式（付费方式 1、3）还是时长包。 */
    boolean isMemberMode() {
        // Reads the app-wide vipType, not this game's playWay.
        int vipType = AppConfig.getInstance().vipType;
        return vipType == 1 || vipType == 3;
    }

    /** 先登录；登录期间推迟的结束在登录成功后执行。 */
    void goToLogin(String tip) {
        // mEnterLoginActivity stays true until the login callback runs, marking that an end of
        // game must wait for login.
        ToastUtils2.show(tip);
        mEnterLoginActivity = true;
        LoginManager.getInstance().login(this, () -> {
            mEnterLoginActivity = false;
            if (gameEndPending) {
                gameEndPending = false;
                endGame();
            }
        });
    }

    /** 时长用完：结束游戏，进入结束页。 */
    protected void endGame() {
        // Sets gameEnded before leaving, so anything that reads it afterwards sees the game as
        // over.
        gameEnded = true;
        jumpToFinishPage();
    }

    void onGuideClosed() {
        guideLayout.setVisibility(View.GONE);
    }

    void onCertifyFailed() {
        // Clears both certification waits so a later attempt can start again.
        waitingCertify = false;
        certifyPending = false;
    }

    void onRealNameCertified(boolean certified) {
        // Only a successful certification hides the banner, and only when the layout has one.
        if (certified && realNameLayout != null) {
            realNameLayout.setVisibility(View.GONE);
        }
    }

    /** 刷新时长前暂停计时。 */
    void prepareRecord() {
        stopPlayTimer();
    }

    /** 时长刷新后恢复画面并继续计时。 */
    void refreshRecordTime(float alpha) {
        // The alpha is applied through the setGameAlpha hook before the timer resumes.
        setGameAlpha(alpha);
        startPlayTimer();
    }

    @Override
    public GameDetail getGameDetail() {
        return gameDetail;
    }

    @Override
    public void onSessionEnd() {
        finishPlay();
    }

    @Override
    public void onAlphaAnimEnd() {
        // Ignored after destroy or once the end has been handled. It cancels the pending fallback
        // and hands off to animEndRunnable through the handler, outside the animation callback.
        if (destroyed) {
            return;
        }
        if (animEnded) {
            return;
        }
        LogUtil.log("CloudGameActivity", "动画结束");
        uiHandler.remove(hideRocketRunnable);
        animEnded = true;
        uiHandler.post(animEndRunnable);
    }

    /**
     * Subscribed so that ResumeGameEvent is received; the base class does nothing with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needResumeRuningGame(ResumeGameEvent e) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置成纯全屏的代码
        ScreenUtil.setFullScreen(BasePlayGameActivity.this);
        // 启动参数先读出，子类的 initData 要用 gameDetail
        initGameData();
        // Runs after initGameData, so the base class setup and the subclass initData see the
        // launch data already parsed.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Binds every optional view field before afterInit uses them.
        findViews();
    }

    /** 视图就绪后开始加载动画并载入游戏。 */
    @Override
    protected void afterInit() {
        onAnimationReady();
        loadGameInfo();
    }

    @Override
    protected void onDestroy() {
        // The dialog dismissed below has its dismiss listener removed first, so
        // PlayDismissListener does not run during teardown.
        super.onDestroy();
        if (flowButton != null) {
            flowButton.release();
        }
        if (robotAnim != null && robotAnim.isRunning()) {
            robotAnim.stop();
        }
        if (exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
            exitConfirmDialog.dismiss();
        }
        if (tencentTipDialog != null && tencentTipDialog.isShowing()) {
            tencentTipDialog.setOnDismissListener(null);
            tencentTipDialog.dismiss();
        }
        // Only source 4 reports the end-of-game event. The resolution label is sent only for types
        // 1 and 3.
        if (gameSource == 4) {
            SimpleBIInfo.Creator biInfo = new SimpleBIInfo.Creator("game_35", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().biProduct)
                    .rese8("结束云游戏")
                    .gameId(gameDetail.gameId)
                    .definition((cloudGameType == 1 || cloudGameType == 3) ? resolutionName : "")
                    .rese2("" + cloudGameType)
                    .rese9(startTag);
            biInfo.submit();
        }
        marqueeView.stopFlipping();
        if (uiHandler != null) {
            uiHandler.cancelAll(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to onBackKey and never reaches super.onKeyDown, so the default back handling
        // is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKey();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this lets the next onResume restart the timer through onResumeCheck.
        remainTipDone = false;
        paused = true;
        resumed = false;
        onPauseGame();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayCallbackEvent event) {
        // Only successful callbacks become a PayResultEvent (success true, timeout false);
        // failures leave any earlier payResult as it was.
        if (event == null || !event.success) {
            return;
        }
        PayResultEvent resultEvent = new PayResultEvent();
        resultEvent.success = true;
        resultEvent.timeout = false;
        payResult = resultEvent;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        // Stores any result, failures included, replacing any earlier one, for onResume to
        // consume.
        payResult = event;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(CloudGameEvent event) {
        // A CloudGameEvent ends play unless the activity is already destroyed.
        if (destroyed) {
            return;
        }
        finishPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(ApplicationBackgroundOrForegroundEvent e) {
        onAppStateChanged(e);
    }

    @Override
    protected void onResume() {
        // The system bars are hidden again before super.onResume, since returning from another
        // page can bring them back.
        ScreenUtil.hideSystemUi(getWindow());
        super.onResume();
        recordTimeMode = false;
        resumed = true;
        // Reset on every resume, so the timings in reportLoadingStep count from the latest return
        // to this screen.
        startTime = System.currentTimeMillis();
        onResumeCheck();
        // A pending real-name check takes priority and returns early; payment results stay stored
        // until a later resume.
        if (needRealNameCheck) {
            needRealNameCheck = false;
            queryCertification();
            return;
        }
        // After a payment trip (pendingPay and activityReady), success restarts the game with the
        // current type and anything else opens the finish page. Without such a trip the result
        // goes to onResultEvent and is cleared. With no result at all, a trip ends on the finish
        // page; otherwise both flags are reset.
        if (payResult != null) {
            if (pendingPay && activityReady) {
                if (payResult.success) {
                    restartGame(cloudGameType);
                } else {
                    jumpToFinishPage();
                }
            } else {
                onResultEvent(payResult);
                payResult = null;
            }
        } else {
            if (pendingPay && activityReady) {
                jumpToFinishPage();
            } else {
                pendingPay = false;
                activityReady = false;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }
}
