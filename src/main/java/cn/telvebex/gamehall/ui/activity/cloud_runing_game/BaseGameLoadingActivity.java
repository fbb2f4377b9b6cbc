package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.SchemeEvent;
import cn.telvebex.gamehall.event.game.CloudGameEvent;
import cn.telvebex.gamehall.event.pay.PayResultEvent;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameStartTipEvent;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.AppContextHolder;
import cn.telvebex.gamehall.util.FavourTipHelper;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ScreenUtil;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.cloudplay.CloudGameLauncher;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.cloudplay.GameStartCallback;
import cn.telvebex.gamehall.util.cloudplay.NoticeFlipperHelper;
import cn.telvebex.gamehall.util.image.ImageRequest;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.widget.CloudGameFlowButton;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.dialog.web.GameSettingWebDialog;
import cn.telvebex.gamehall.widget.game.DurationFormatter;
import cn.telvebex.gamehall.widget.game.RocketLoadingAnim;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;
import cn.telvebex.gamehall.widget.image.RoundGameImageView;
import cn.telvebex.gamehall.widget.textview.RecordTime;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云游戏启动前的加载与排队页面。
 */
public abstract class BaseGameLoadingActivity extends BaseActivity implements GameStartCallback, GameQueueManager.QueueListener {

    private static final String TAG = "BaseGameLoadingActivity";

    /**
     * Queue position text of the ordinary wait panel. onQueueInfo fills it, and the missed-turn
     * and failure paths set it INVISIBLE, which onQueueInfo later takes as the sign to restore the
     * normal title style.
     */
    protected TextView waitProgress;
    protected TextView buyVipButton;
    protected ImageView adSign;
    protected View prepareBg;
    protected TextView adText;
    protected ScheduledTimer fileLoader;
    /**
     * Latest free-queue ad data handed to applyFreeQueueAd, kept even though the ad layout itself
     * is hidden at that point.
     */
    private ChangeForFreeQueue freeQueue;
    protected GameSettingWebDialog gameSettingDialog;
    private TipDialog loadingDialog;
    /**
     * The single action dialog shared by showErrorDialog and showTwoButtonDialog; each of them
     * first runs dismissDialogs, so a new dialog replaces the old one instead of stacking on top
     * of it.
     */
    TipDialog actionDialog;
    boolean adPending;
    /**
     * True when the play source type read in initData is anything but 4. It selects switchLine in
     * launchGame, the delayed restart in retryGameStart and a separate colour branch in
     * updateProgressColor.
     */
    private boolean fromRunningGame;
    private boolean queueRestored;
    protected CloudGameFlowButton flowButton;
    protected ImageView loadingStatusImg1;
    protected ImageView loadingStatusImg2;
    /**
     * Member info first read from extras and later replaced by onVipInfo or the UserVipInfoBeen
     * event. initData dereferences memberRights at once, so extras must carry a non-null bean with
     * rights.
     */
    UserVipInfoBeen.ResultDataBean vipInfo;
    protected ImageView loadingStatusImg3;
    /**
     * Set by showRocketAnim, so that launchGame starts the rocket animation only when no earlier
     * step has already started it.
     */
    private boolean rocketShown;
    protected ImageView loadingStatusImg4;
    TipDialog exitDialog;
    protected ImageView loadingStatusSign1;
    /**
     * Game type code fixed in initData. showWaitState rewrites any value but 8 to 1, and most
     * branching in this class compares it with 1, 3, 4, 7, 8 or 9.
     */
    int cloudGameType;
    protected ImageView loadingStatusSign2;
    protected ImageView waitCard;
    protected ImageView loadingStatusSign3;
    /**
     * Queue manager built in initData around the shared handler; every queue query, poll, line
     * switch and recommendation fetch of this page goes through it.
     */
    GameQueueManager queuePresenter;
    protected TextView loadingStatusText1;
    /**
     * True from initData and onResume until onPause. When the queue turn arrives while it is
     * false, onPlayableChanged treats the turn as missed and shows the overtime dialog.
     */
    boolean resumed;
    protected TextView loadingStatusText2;
    /**
     * Lets onResultEvent(PayResultEvent) act on at most one successful payment per page.
     */
    private boolean payHandled;
    protected TextView loadingStatusText3;
    /**
     * Ensures the start-of-queue analytics event is submitted only for the first queue snapshot
     * this page receives.
     */
    private boolean queueBiSent;
    protected TextView loadingStatusText4;
    /**
     * Either the value passed in extras under QUEUE_START_TIME or the moment onQueueStartTime
     * runs; reportQueueEnd measures the queue duration from it.
     */
    private long queueStartTime; // 排队开始的时间
    protected ConstraintLayout loadingProcessStatus;
    /**
     * Reconnect count reported with each queue-end event; initData sets it to 1 and
     * onQueueStartTime overwrites it from the queue_number extra when present.
     */
    int queueNumber;
    private long pageStartTime;
    /**
     * True while the wait panel is showing; showExitDialog uses it to pick the queue-exit layout
     * and text instead of the game-exit one.
     */
    boolean inQueue;
    /**
     * Code from the last onStartResult, or -1 before any arrived; error dialogs of type 1 or 5
     * report it, falling back to 10 while it is still -1.
     */
    private int dialogType;
    /**
     * Cleared by onPlayableChanged once the queue turn arrives on a resumed page.
     */
    boolean queueActive;
    /**
     * Set by onInstanceFull(true) and by the full-game branch of queryGameQueueInfo.
     */
    private boolean gameOnFire; // 游戏排队爆满
    /**
     * Once set, onInstanceFull returns at once, so only the first full-game report changes the
     * panel.
     */
    private boolean instanceFullHandled; // 游戏排队爆满是否已处理
    /**
     * True when extras carry aheadQueueInfo; queryQueue then switches line instead of starting a
     * fresh queue, and launchPlayActivity always overwrites the current game.
     */
    boolean aheadQueue;
    private AnimationDrawable robotAnim;
    /**
     * Intent bundle that nearly every decision here reads; initData swaps in an empty Bundle when
     * none arrives, so later containsKey calls have an object to work on.
     */
    private Bundle extras;
    protected Group waitGroup;
    private DurationFormatter durationFormatter;
    protected Group vipWaitGroup;
    private RecordTime recordTime;
    protected TextView vipWaitProgress;
    /**
     * Taken from the queueUpAtVipQueue extra; startQueue begins polling directly when it is set
     * and queries the game queue otherwise.
     */
    boolean queueUpAtVip;
    protected TextView vipWaitTitle;
    /**
     * Records which wait panel, VIP or ordinary, showWaitState last showed, so progress, overtime
     * and failure updates change the texts that are actually visible.
     */
    private boolean vipQueue;
    private TipDialog networkDialog;
    protected TextView openVipTip;
    /**
     * 游戏启动时拉起动画的最大持续时间
     */
    private int maxWaitMs;
    /**
     * Start-origin flags copied from extras in initData; they choose the restart label of error
     * dialogs and are forwarded to the play activity by launchPlayer.
     */
    private boolean startByWatchAd;
    boolean startByQueue;
    private boolean startByPoint;
    private boolean loginPending;
    /**
     * Launcher that starts, restarts or switches the game session and reports back through this
     * activity, which initData registers as its listener.
     */
    CloudGameLauncher queueHelper;
    protected ConstraintLayout watchTtAdLayout;
    /**
     * Game being loaded, taken from extras; when absent, initData substitutes an empty GameDetail
     * and finishes the page.
     */
    GameDetail gameDetail;
    private TipDialog overtimeDialog;
    protected RocketLoadingAnim rocketAnim;
    private boolean forceOverTime;
    protected RoundGameImageView gameIcon;
    protected ImageView qqIcon;
    protected ViewFlipper marqueeView;
    /**
     * Reset only in initData, so each page instance goes down the launcher path once; later
     * launchGame calls just log and return.
     */
    boolean launchStarted;   // 防重复启动游戏
    protected ImageView gameTips;
    /**
     * Set by the login callback from handleLimitConfirm; onResume then relaunches the page, and
     * while it is set every pay result is ignored.
     */
    private boolean restartGame;
    boolean retryFinished;
    boolean isGoingToPay;
    boolean payPending;
    boolean isQueueFailed;
    protected TextView gameName;
    protected RelativeLayout newUserPrivilege;
    protected RelativeLayout launchRel;
    /**
     * 最小化按钮
     */
    protected ImageView minimizeButton;
    protected ConstraintLayout loadingRel;
    /**
     * Recommended games either carried over in extras or delivered later by onRecommendGames.
     */
    private ArrayList<GameDetail> recommendGames;
    protected TextView noArchiveText;
    /**
     * Latest queue snapshot; its queuePosition is attached to the queue-failure analytics events,
     * and an empty string is sent before the first snapshot arrives.
     */
    private QueryGameQueueUpInfoBeen.ResultDataBean queueInfo;
    protected View gameIconBg;
    private TipDialog queueDialog;
    protected ImageView loadingBg;
    protected View vipWaitBg;
    protected ConstraintLayout waitRel;
    protected ImageView minimizeGuide;
    protected TextView waitTitle;

    // 弹窗类型
    private final int TYPE_START_ERROR = 1;
    private final int TYPE_START_ERROR_NO_RETRY = 5;
    private final int TYPE_NO_NETWORK = 2;
    private final int TYPE_OVER_TIME = 3;
    private final int TYPE_OPEN_VIP = 4;
    private final int TYPE_OVER_TIME_AGAIN = 6;
    private final int TYPE_NET_ERROR = 7;
    private final int TYPE_REQUEUED = 8;
    private final int TYPE_IN_QUEUE = 9;
    private final int TYPE_INTERRUPT = 10;
    private final String OTHER_RECOMMEND_GAME = "otherRecommendGame";
    private final String FULL_SCREEN_TEXT = "全屏";
    private final String MINIMIZE_TEXT = "最小化";
    /**
     * Handler shared with the queue manager for delayed launches and queue work; onDestroy cancels
     * all its messages and sets the field to null.
     */
    private WeakHandler handler = new WeakHandler();
    // 结束排队的原因
    private final int QUEUE_END_PAID = 1;
    private final int QUEUE_END_READY = 2;
    private final int TYPE_LOGIN_FOR_TICKET = 303;
    private final int QUEUE_END_EXIT = 4;
    private final int QUEUE_END_HOT_EXIT = 5;
    private final int TYPE_LOGIN_FOR_VIP = 406;
    /**
     * Restart task that retryGameStart posts with a 3 s delay for plain restarts from a running
     * game; launchGame removes any pending copy when it starts the game.
     */
    private Runnable startRunnable = new RetryRunnable(this);

    /**
     * Shows the launch panel and asks the queue manager for this game's queue state. With
     * aheadQueue set it switches line by game id and listens through GameLoadingCallback;
     * otherwise it starts a queue, passing whether MemberType is 1 and whether the page came from
     * a running game.
     */
    final void queryQueue() {
        LogUtil.debug(TAG, "---------------------------》查询排队情况");
        if (launchRel != null) {
            launchRel.setVisibility(View.VISIBLE);
        }
        if (prepareBg != null) {
            prepareBg.setVisibility(View.VISIBLE);
        }
        queuePresenter.setQueueing(true);
        if (aheadQueue) {
            queuePresenter.switchLineById(gameDetail.gameId, true);
            queuePresenter.setStateListener(new GameLoadingCallback(this));
        } else {
            queuePresenter.startQueue(gameDetail, true, vipInfo.memberRights.MemberType == 1, fromRunningGame);
        }
    }

    /**
     * Entry taken when extras carry SWITCH_CLOUD_GAME_BY_PUGLIN_CHECK_TIME: VIP rights are queried
     * first and GameLoadingVipCallback continues from the result. Without a queue manager it goes
     * straight to the normal queue decision.
     */
    private void queryGameState() {
        if (queuePresenter != null) {
            queuePresenter.queryVipRights(gameDetail, new GameLoadingVipCallback(this));
        } else {
            queryGameQueueInfo();
        }
    }

    /**
     * Closes each dialog this page holds that is currently showing. The settings dialog is a
     * fragment, so it is removed with a transaction; commitAllowingStateLoss lets that removal go
     * through even after the activity state has been saved.
     */
    private void dismissDialogs() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (gameSettingDialog != null && gameSettingDialog.getDialog() != null && gameSettingDialog.getDialog().isShowing()) {
            getSupportFragmentManager().beginTransaction().remove(gameSettingDialog).commitAllowingStateLoss();
        }
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        if (overtimeDialog != null && overtimeDialog.isShowing()) {
            overtimeDialog.dismiss();
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * Starts or resumes queueing with the current member type. With queueUpAtVip set it begins
     * polling right away; otherwise it first queries the game queue.
     */
    final void startQueue() {
        queuePresenter.setPlayType(vipInfo.memberRights.MemberType == 1);
        queuePresenter.setQueueing(true);
        if (queueUpAtVip) {
            queuePresenter.startPolling(new boolean[]{true});
        } else {
            queuePresenter.queryGameQueue();
        }
    }

    /**
     * Shows the floating flow button bound to this game and extras; the view itself gets a no-op
     * click listener while the button's own clicks go to FlowButtonClickListener.
     */
    private void initFlowButton() {
        flowButton.setVisibility(View.VISIBLE);
        flowButton.bindGameDetail(gameDetail, extras);
        flowButton.setOnClickListener(new NoOpClickListener(this));
        flowButton.setButtonOnClickListener(new FlowButtonClickListener(this));
    }

    /**
     * Rebuilds the queue screen when the page is reopened from the minimized floating window,
     * using the state that window left in extras.
     */
    private void restoreQueueState() {
        // A window that already reached its turn asks for a normal start: the queue is closed with
        // end reason 2 under the minimized label and the game starts without any wait panel. A
        // saved error state in extras overrides this shortcut.
        if (extras.containsKey("GAME_STATE_1") && !extras.containsKey("QUEUE_ERROR_STATE")
                && TextUtils.equals(extras.getString("GAME_STATE_1"), "normal_start_game_by_window")) {
            reportQueueEnd(2, "最小化");
            retryGameStart();
            LogUtil.debug(TAG, "开始正常启动游戏");
            return;
        }
        if (extras.containsKey("QUEUE_INFO_BEEN")) {
            LogUtil.debug(TAG, "获取到排队队列的消息");
            queueInfo = (QueryGameQueueUpInfoBeen.ResultDataBean) extras.getParcelable("QUEUE_INFO_BEEN");
        }
        LogUtil.debug(TAG, "点击最小化拉起游戏");
        // Picks the wait state in priority order: IS_VIP_QUEUE first, then QUEUE_GAME_HOT, then an
        // overflowed snapshot, else the normal queue. For example, extras holding both
        // IS_VIP_QUEUE and QUEUE_GAME_HOT give GAME_STATE_3.
        String type;
        if (extras.containsKey("IS_VIP_QUEUE")) {
            LogUtil.debug(TAG, "会员排队");
            type = "GAME_STATE_3";
        } else if (extras.containsKey("QUEUE_GAME_HOT")) {
            LogUtil.debug(TAG, "游戏火爆");
            type = "GAME_STATE_2";
        } else if (queueInfo != null && queueInfo.instanceOverFlowed) {
            LogUtil.debug(TAG, "游戏火爆");
            type = "GAME_STATE_2";
        } else {
            LogUtil.debug(TAG, "正常游戏排队");
            type = "GAME_STATE_1";
        }
        LogUtil.debug(TAG, "当前游戏的排队状态----------" + type);
        switch (type) {
            case "GAME_STATE_1":
                showWaitState(false);
                // The list carried over from the window is reused when non-empty, so
                // recommendations are fetched again only when none came along.
                if (extras.containsKey("QUEUE_RECOMEND_GAME_LIST")) {
                    recommendGames = extras.getParcelableArrayList("QUEUE_RECOMEND_GAME_LIST");
                }
                if (recommendGames != null && !recommendGames.isEmpty()) {
                    LogUtil.debug(TAG, "传入已经有的推荐列表");
                    onRecommendGames(recommendGames);
                } else {
                    LogUtil.debug(TAG, "需要重新请求相关推荐游戏");
                    queuePresenter.getRecommendGames(gameDetail.gameId);
                }
                if (extras.containsKey("WINDOW_SHOW_TTAd")) {
                    applyFreeQueueAd((ChangeForFreeQueue) extras.getParcelable("WINDOW_SHOW_TTAd"));
                }
                break;
            // For a full game, onInstanceFull(true) only marks the flags when recommendations
            // exist; without them onInstanceFull(false) lays out the ordinary wait panel itself.
            // showWaitState(false) runs afterwards in both cases.
            case "GAME_STATE_2":
                if (extras.containsKey("WINDOW_SHOW_TTAd")) {
                    applyFreeQueueAd((ChangeForFreeQueue) extras.getParcelable("WINDOW_SHOW_TTAd"));
                }
                if (extras.containsKey("QUEUE_RECOMEND_GAME_LIST")) {
                    recommendGames = extras.getParcelableArrayList("QUEUE_RECOMEND_GAME_LIST");
                }
                if (recommendGames != null && !recommendGames.isEmpty()) {
                    LogUtil.debug(TAG, "游戏火爆展示推荐");
                    onInstanceFull(true);
                    onRecommendGames(recommendGames);
                } else {
                    LogUtil.debug(TAG, "游戏火爆不展示推荐");
                    onInstanceFull(false);
                }
                showWaitState(false);
                break;
            // A VIP queue shows only the VIP panel; no recommendations or ad data are restored.
            case "GAME_STATE_3":
                showWaitState(true);
                break;
            // Repeats the GAME_STATE_1 steps.
            default:
                showWaitState(false);
                if (extras.containsKey("QUEUE_RECOMEND_GAME_LIST")) {
                    recommendGames = extras.getParcelableArrayList("QUEUE_RECOMEND_GAME_LIST");
                }
                if (recommendGames != null && !recommendGames.isEmpty()) {
                    LogUtil.debug(TAG, "传入已经有的推荐列表");
                    onRecommendGames(recommendGames);
                } else {
                    LogUtil.debug(TAG, "需要重新请求相关推荐游戏");
                    queuePresenter.getRecommendGames(gameDetail.gameId);
                }
                if (extras.containsKey("WINDOW_SHOW_TTAd")) {
                    applyFreeQueueAd((ChangeForFreeQueue) extras.getParcelable("WINDOW_SHOW_TTAd"));
                }
                break;
        }

        // Replaying the saved snapshot puts the last known position on screen before the next
        // queue answer arrives.
        if (queueInfo != null) {
            LogUtil.debug(TAG, "===================================》》》" + queueInfo.queuePosition);
            onQueueInfo(queueInfo);
        }
        // An error state saved by the window is replayed instead of queueing again: a network
        // error goes to onStartFailed, an interruption to onQueueQuit, and any other value is
        // handled as a missed turn. Only without an error state does startQueue resume the queue.
        if (extras.containsKey("QUEUE_ERROR_STATE")) {
            LogUtil.debug(TAG, "排队异常");
            String queueState = extras.getString("QUEUE_ERROR_STATE");
            if (TextUtils.equals(queueState, "queue_net_work_error")) {
                LogUtil.debug(TAG, "网络异常");
                onStartFailed();
            } else if (TextUtils.equals(queueState, "queue_interupt")) {
                onQueueQuit();
            } else {
                LogUtil.debug(TAG, "过号");
                // Missed-turn styling: the active panel's progress is hidden and its title turns
                // red at 16 sp; onQueueInfo restores the grey 14 sp title when a new snapshot
                // arrives.
                if (vipQueue) {
                    vipWaitProgress.setVisibility(View.INVISIBLE);
                    vipWaitTitle.setText(getString(R.string.play_wait_over_time));
                    vipWaitTitle.setTextColor(getResources().getColor(R.color.color_FF2641));
                    vipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    waitProgress.setVisibility(View.INVISIBLE);
                    waitTitle.setText(getString(R.string.play_wait_over_time));
                    waitTitle.setTextColor(getResources().getColor(R.color.color_FF2641));
                    waitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                showErrorDialog(3, this);
            }
        } else {
            startQueue();
        }
    }

    /**
     * Normal entry point that decides, from extras and the static playingCount, whether to queue,
     * start straight away, or ask the server first.
     */
    final void queryGameQueueInfo() {
        // A game picked from the recommendations of another queue skips all queue logic and
        // requests a light play start, continued by LoadingCallback.
        if (extras.containsKey("otherRecommendGame")) {
            LogUtil.debug(TAG, "来自点击排队中的其他推荐游戏");
            if (launchRel != null) {
                launchRel.setVisibility(View.VISIBLE);
            }
            if (prepareBg != null) {
                prepareBg.setVisibility(View.VISIBLE);
            }
            queueHelper.requestLightPlayStart(gameDetail.gameId, new LoadingCallback(this));
            return;
        }
        // Type 9 games never queue and start at once.
        if (cloudGameType == 9) {
            LogUtil.debug(TAG, "端内加载游戏");
            retryGameStart();
            return;
        }
        // playingCount is static and set by initData or by other pages; -1 and any other unlisted
        // value fall to the default branch, which queries before deciding.
        switch (CloudGamePlayManager.playingCount) {
            case 1: // 需要排队
                LogUtil.debug(TAG, "需要排队");
                showWaitState(false);
                startQueue();
                queuePresenter.getRecommendGames(gameDetail.gameId);
                if (CloudGamePlayManager.freeQueue != null) {
                    applyFreeQueueAd(CloudGamePlayManager.freeQueue);
                }
                break;
            case 2: // 不需要排队
                LogUtil.debug(TAG, "不需要排队");
                retryGameStart();
                break;
            case 3: // 游戏过于火爆
                if (CloudGamePlayManager.freeQueue != null) {
                    applyFreeQueueAd(CloudGamePlayManager.freeQueue);
                }
                LogUtil.debug(TAG, "游戏过于火爆");
                // Setting instanceFullHandled here means a later onInstanceFull callback is
                // ignored for this page.
                gameOnFire = true;
                instanceFullHandled = true;
                showWaitState(false);
                if (waitCard != null) {
                    updateWaitCardLayout();
                }
                startQueue();
                break;
            // A VIP queue: the VIP panel is shown and queueing starts.
            case 4:
                showWaitState(true);
                startQueue();
                break;
            default:
                if (launchRel != null) {
                    launchRel.setVisibility(View.VISIBLE);
                }
                if (prepareBg != null) {
                    prepareBg.setVisibility(View.VISIBLE);
                }
                // Restarts triggered by queue, ad, point or VIP retry go through the queue
                // manager's retry; LoadingReadyListener continues from its answer.
                if (extras.containsKey("start_game_by_queue")
                        || extras.containsKey("start_game_by_watch_ad")
                        || extras.containsKey("start_game_by_point")
                        || extras.containsKey("start_game_by_retry_in_vip")) {
                    queuePresenter.retryQueue(gameDetail.gameId, cloudGameType, new LoadingReadyListener(this));
                } else {
                    LogUtil.debug(TAG, "未知状态，需要查询");
                    // When the caller asks for member info first, the launcher queries it and
                    // VipInfoListener continues; otherwise queryQueue asks for the queue state
                    // directly.
                    if (extras.containsKey("need_ahead_get_user_vip_info")) {
                        queueHelper.queryVipWithCallback(gameDetail, new VipInfoListener(this));
                    } else {
                        queryQueue();
                    }
                }
                break;
        }
    }

    /** 406（需登录会员）：先登录，回到页面后重新启动。 */
    final void handleLimitConfirm() {
        // The callback only sets restartGame; the restart itself happens in onResume through
        // relaunchGame, and until then pay results are ignored.
        LoginManager.getInstance().login(this, () -> restartGame = true);
    }

    /**
     * Opens the payment page for this game with the current member info, handing it the playGame
     * and vip_activity_from_baseLoading entries. currentGame is overwritten only when empty or
     * when the page came from an ahead-queue switch.
     */
    final void launchPlayActivity() {
        if (AppConfig2.getInstance().currentGame == null || aheadQueue) {
            AppConfig2.getInstance().currentGame = gameDetail;
        }
        Bundle data = new Bundle();
        data.putString("playGame", "playGame");
        data.putBoolean("vip_activity_from_baseLoading", true);
        CloudGamePlayManager.openPaymentPage(this, data, gameDetail, vipInfo);
    }

    /**
     * Leaves only the launch panel visible; callers that go on to start the game call
     * retryGameStart, which shows the loading panel again.
     */
    final void hideWaitPanel() {
        inQueue = false;
        if (prepareBg != null) {
            prepareBg.setVisibility(View.GONE);
        }
        if (launchRel != null) {
            launchRel.setVisibility(View.VISIBLE);
        }
        if (loadingRel != null) {
            loadingRel.setVisibility(View.GONE);
        }
        if (waitRel != null) {
            waitRel.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the loading flow in a fresh page after a login requested from an error dialog. The
     * queue is left and all handler messages cancelled first, so no poll or delayed launch of this
     * page runs after the new one starts; playingCount is reset to -1 so no earlier count remains.
     */
    private void relaunchGame() {
        LogUtil.debug(TAG, "重新拉起游戏");
        // Only types 8 and 1 survive a relaunch; any other type reported for the game becomes 1.
        if (CloudGamePlayManager.getCloudGameType(gameDetail) == 8) {
            gameDetail.cloudGameType = 8;
        } else {
            gameDetail.cloudGameType = 1;
        }
        queuePresenter.quitQueue(gameDetail.gameId);
        queuePresenter.setQueueing(false);
        handler.cancelAll(null);
        CloudGamePlayManager.playingCount = -1;

        Intent intent;
        // portrait "0" selects GameLoadingLandActivity, any other value
        // GameLoadingPortraitActivity.
        if (TextUtils.equals("0", gameDetail.portrait)) {
            intent = new Intent(this, GameLoadingLandActivity.class);
        } else {
            intent = new Intent(this, GameLoadingPortraitActivity.class);
        }
        Bundle arg = CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 3, 0.0F,
                "start_game_once_again_check_queue", "need_get_game_detail_again",
                "need_ahead_get_user_vip_info", "start_game_by_queue_login");

        intent.putExtra("bundle", arg);
        startActivity(intent);
        // Zero transition animations make the swap to the new page appear in place.
        overridePendingTransition(0, 0);
        finishPage();
    }

    /**
     * Only type 8 changes the icon, rounding its corners and letting CloudGamePlayManager lay it
     * out together with its background.
     */
    private void initGameIcon() {
        if (gameIcon == null) {
            return;
        }
        if (cloudGameType == 8) {
            // 边框弧度
            gameIcon.setRectRadius(3.0F);
            CloudGamePlayManager.layoutGameIcon(gameDetail, gameIcon, gameIconBg);
        }
    }

    /**
     * Starts the rocket progress from the position the previous page left in extras and lets it
     * run for at most maxWaitMs.
     */
    private void showRocketAnim() {
        rocketShown = true;
        float pos = CloudGamePlayManager.getPcmValuePosition(extras);
        LogUtil.debug(TAG, "------" + pos);
        rocketAnim.setmLastEaterPositionX(pos);
        rocketAnim.startProgress(true, maxWaitMs);
        rocketAnim.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the progress text to green in these cases, checked in order: from a running game,
     * only when gameDetail's type is 1; otherwise never for type 8, always for type 1, and for
     * other types when playingCount is 1, or 2 with saasChannelFlag 1. For example, type 7 with
     * playingCount 2 and saasChannelFlag 0 leaves the colour unchanged.
     */
    private void updateProgressColor() {
        if (fromRunningGame) {
            if (gameDetail.cloudGameType != 1 || rocketAnim == null) {
                return;
            }
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
            return;
        }
        if (rocketAnim == null || cloudGameType == 8) {
            return;
        }
        if (cloudGameType == 1) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
            LogUtil.debug(TAG, "当前为海马游戏----->1");
            return;
        }
        if (CloudGamePlayManager.playingCount == 1) {
            LogUtil.debug(TAG, "当前为海马游戏----->2");
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
            return;
        }
        if (CloudGamePlayManager.playingCount == 2 && AppConfig2.getInstance().saasChannelFlag == 1) {
            LogUtil.debug(TAG, "当前为海马游戏----->3");
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
        }
    }

    /**
     * Sizes the wait card to 315 x 178 dp in both orientations. With portrait "0" it sits 20 dp
     * below the progress text; otherwise it is centred in the parent with no top margin.
     */
    private void updateWaitCardLayout() {
        ConstraintLayout.LayoutParams br;
        if (TextUtils.equals(gameDetail.portrait, "0")) {
            br = (ConstraintLayout.LayoutParams) waitCard.getLayoutParams();
            br.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            br.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            br.topToBottom = R.id.wait_currtnt_progress;
            br.width = ScreenUtil.dpToPx(315.0F);
            br.height = ScreenUtil.dpToPx(178.0F);
            br.topMargin = ScreenUtil.dpToPx(20.0F);
        } else {
            br = (ConstraintLayout.LayoutParams) waitCard.getLayoutParams();
            br.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            br.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            br.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            br.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            br.width = ScreenUtil.dpToPx(315.0F);
            br.height = ScreenUtil.dpToPx(178.0F);
            br.topMargin = 0;
        }
        waitCard.setLayoutParams(br);
    }

    /**
     * Back-key dialog. An open exit dialog is dismissed before a new one is built, and the flow
     * button is hidden while it shows. The dialog cannot be cancelled by touch or back, so
     * LoadingExitCallback and LoadingDismissListener decide what follows.
     */
    final void showExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }

        flowButton.setVisibility(View.GONE);
        exitDialog = new TipDialog.TipDialogBuilder()
                .setLayoutId(inQueue ? R.layout.dialog_double_btntip_layout : R.layout.migu_exit_game_layout)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setContext(this)
                .setContentText(R.id.dialog_content_id, getString(inQueue ? R.string.queue_exit_game_tip : R.string.exit_game_tip))
                .setTip(R.id.dialog_content2_id, inQueue ? "" : CloudGamePlayManager.getExitGameTip())
                .setFirstButton(R.id.dialog_button1_id, getString(R.string.no))
                .setSecondButton(R.id.dialog_button2_id, getString(R.string.exit_game_sure))
                .setSecondButtonStyle(R.drawable.color_stroke_ship_00a680, getResources().getColor(R.color.color_00A680))
                .build();
        exitDialog.setListener(new LoadingExitCallback(this));
        exitDialog.setOnDismissListener(new LoadingDismissListener(this));
        exitDialog.show();
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setCancelable(false);
    }

    /**
     * Only logs users whose cached bundle marks a point or VIP click while the page is not
     * resumed; any exception in the lookup is logged and ignored.
     */
    final void logPointUser() {
        try {
            if (CloudGamePlayManager.bundleCache != null
                    && CloudGamePlayManager.bundleCache.containsKey("mUserClickPointOrBuyVip")
                    && CloudGamePlayManager.bundleCache.get("mUserClickPointOrBuyVip") != null
                    && !resumed && queuePresenter != null) {
                LogUtil.debug(TAG, "去做游票的用户");
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "----------------" + e);
        }
    }

    /**
     * Builds the shared action dialog for an error or prompt type and hands the type, right-button
     * label and open time to QueueFailOptionListener. It returns at once on a destroyed page.
     * Defaults are the big error icon, the two-button layout, empty text and a Cancel left button;
     * each type overrides some of them.
     */
    void showErrorDialog(int type, Activity activity) {
        if (destroyed) {
            return;
        }
        dismissDialogs();
        int iconViewId = R.id.dialog_big_img_sing_id;
        int iconRes = R.mipmap.migu_error_tip;
        int layoutRes = R.layout.dialog_double_btntip_layout;
        String exitText = getString(R.string.runing_game_exit);
        String content = "";
        String leftButton = "取消";
        String rightButton;
        // Types 303 and 406 are login prompts; the text says that ordering membership (406) or
        // redeeming tickets (303) needs a login and that the game restarts afterwards.
        if (type == 303 || type == 406) {
            iconViewId = R.id.dialog_img_sign_id;
            iconRes = R.mipmap.dialog_sign_tip;
            content = type == 406 ? "订购会员需登录\n登录成功后游戏将重启" : "兑换游票需登录\n登录成功后游戏将重启";
            rightButton = getString(R.string.yes);
        } else {
            switch (type) {
                case 1:
                case 5:
                    content = getResources().getString(R.string.runing_game_error);
                    String needHelp = getString(R.string.runing_game_need_help);
                    // The right button offers a restart only for type 1, a game type other than 8,
                    // and a start by ad, queue or point; otherwise it offers help. Example: type
                    // 1, game type 1, startByQueue true gives the restart label; the same with
                    // type 5 gives the help label.
                    rightButton = cloudGameType != 8 && type != 5 && (startByWatchAd || startByQueue || startByPoint)
                            ? getString(R.string.runing_game_start_again) : needHelp;
                    // The error is reported with the last onStartResult code, or 10 when none was
                    // recorded.
                    CloudGamePlayManager.reportPlayError(gameDetail.gameId, cloudGameType, "0",
                            dialogType != -1 ? dialogType : 10, "", content, false);
                    leftButton = exitText;
                    break;
                case 2:
                    // Type 2 also submits an analytics event with the queue position and whether
                    // the page was opened from the floating window.
                    new SimpleBIInfo.Creator("game_58", "云游戏运行页面").gameId(gameDetail.gameId)
                            .rese8("点击 排队报错-重试")
                            .rese2(cloudGameType == 8 ? "8" : "1").rese1(AppConfig2.getInstance().sessionId)
                            .rese3(queueInfo != null ? queueInfo.queuePosition : "")
                            .definition(extras.containsKey("start_game_by_float_window") ? "最小化" : "全屏").submit();
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = getResources().getString(R.string.runing_game_not_net);
                    rightButton = getString(R.string.play_wait_tryagain);
                    leftButton = exitText;
                    break;
                case 3:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = getResources().getString(R.string.play_wait_over_time);
                    rightButton = getString(R.string.play_wait_again);
                    leftButton = exitText;
                    break;
                case 4:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = getResources().getString(R.string.open_vip_no_queue);
                    rightButton = "订购";
                    break;
                case 6:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = getResources().getString(R.string.paly_wait_over_time2);
                    rightButton = getString(R.string.play_wait_again);
                    break;
                case 7:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = getResources().getString(R.string.play_wait_net_error);
                    rightButton = getString(R.string.play_wait_again);
                    layoutRes = R.layout.pay_result_dialog;
                    leftButton = "我知道了";
                    break;
                case 8:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = "《" + gameDetail.gameName + "》已为您重新排队";
                    rightButton = getString(R.string.play_wait_again);
                    layoutRes = R.layout.pay_result_dialog;
                    leftButton = "我知道了";
                    break;
                case 9:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = "《" + gameDetail.gameName + "》正在排队中";
                    rightButton = getString(R.string.paly_wait_minimize);
                    leftButton = exitText;
                    break;
                case 10:
                    iconViewId = R.id.dialog_img_sign_id;
                    iconRes = R.mipmap.dialog_sign_tip;
                    content = getResources().getString(R.string.play_wait_interupt);
                    rightButton = getString(R.string.play_wait_retry);
                    break;
                // Unknown types show an error dialog whose right button has an empty label.
                default:
                    leftButton = exitText;
                    rightButton = "";
                    break;
            }
        }

        // Open time handed to the listener along with the type.
        long start = System.currentTimeMillis();

        actionDialog = new TipDialog.TipDialogBuilder().setLayoutId(layoutRes).setContentText(R.id.dialog_content_id, content)
                .setContext(activity).setImage(iconViewId, iconRes)
                .setFirstButton(R.id.dialog_button1_id, leftButton).setSecondButton(R.id.dialog_button2_id, rightButton).build();
        actionDialog.setListener(new QueueFailOptionListener(this, type, rightButton, start));
        actionDialog.show();
        actionDialog.setCancelable(false);
        actionDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Adds the time since queueStartTime to AppConfig2's running total and reports it with the
     * reason and screen label. For example, a queue started at 10 000 ms and ended at 70 000 ms
     * adds 60 000 ms and sends "60000". Callers pass reason 1 after payment and 2 when the turn
     * arrives.
     */
    void reportQueueEnd(int endReason, String screen) {
        long duration = System.currentTimeMillis() - queueStartTime;
        AppConfig2.getInstance().totalQueueTime = AppConfig2.getInstance().totalQueueTime + duration;
        new SimpleBIInfo.Creator("game_42", "云游戏运行页面").rese8("结束排队").gameId(gameDetail.gameId)
                .rese5(String.valueOf(duration))
                .rese2(String.valueOf(cloudGameType != 8 ? 1 : 8))
                .rese6(String.valueOf(queueNumber)).rese1(AppConfig2.getInstance().sessionId)
                .reason(String.valueOf(endReason)).definition(screen).submit();
    }

    /**
     * Hides the navigation bar only when the app config asks for it, and installs
     * SystemUiVisibilityListener on the decor view; onResume calls this each time the page comes
     * back.
     */
    public static void hideSystemUi(Window window) {
        if (window != null && AppConfig.getInstance().hideNavigationBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(window));
        }
    }

    /**
     * Fills the game-specific views. It returns before any image is loaded when the layout has no
     * noArchiveText view.
     */
    void updateGameDetailViews(GameDetail gameDetail) {
        if (noArchiveText == null) {
            return;
        }
        // The no-archive hint shows only for archivePath "0" on a game CloudGamePlayManager counts
        // as multi-type.
        if (TextUtils.equals(gameDetail.archivePath, "0") && CloudGamePlayManager.isMultiTypeGame(gameDetail)) {
            noArchiveText.setVisibility(View.VISIBLE);
        } else {
            noArchiveText.setVisibility(View.GONE);
        }
        // 判断是否为网易游戏
        if (TextUtils.equals(gameDetail.isNeteaseGame, "1") && TextUtils.equals(gameDetail.portrait, "0")) {
            // Landscape games with isNeteaseGame "1" get a fixed background resource instead of
            // launchPic.
            loadingBg.setImageResource(R.mipmap.bg_wangyi_load_icon);
        } else {
            new ImageRequest.Builder().setContext(this).setUrl(gameDetail.launchPic).setTarget(loadingBg).build().loadIfVisible();
        }

        if (!TextUtils.isEmpty(gameDetail.qqPic)) {
            new ImageRequest.Builder().setContext(this).setUrl(gameDetail.qqPic).setTarget(qqIcon).build().loadIfVisible();
        }
        // In portrait "1" with an image in qqPic, the rocket animation is re-anchored 10 dp below
        // that icon and centred horizontally.
        if (!TextUtils.isEmpty(gameDetail.qqPic) && TextUtils.equals(gameDetail.portrait, "1") && rocketAnim != null) {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToBottom = R.id.qq_icon;
            params.topMargin = ScreenUtil.dpToPx(10.0F);
            rocketAnim.setLayoutParams(params);
        }
    }

    // 供本包内监听类调用的入口
    static void callShowErrorDialog(BaseGameLoadingActivity activity, int type, Activity host) {
        activity.showErrorDialog(type, host);
    }

    static void callReportQueueEnd(BaseGameLoadingActivity activity, int endReason, String screen) {
        activity.reportQueueEnd(endReason, screen);
    }

    static void callApplyFreeQueueAd(BaseGameLoadingActivity activity, ChangeForFreeQueue queue) {
        activity.applyFreeQueueAd(queue);
    }

    static void callUpdateGameDetailViews(BaseGameLoadingActivity activity, GameDetail detail) {
        activity.updateGameDetailViews(detail);
    }

    static void callShowTwoButtonDialog(BaseGameLoadingActivity activity, String content, String btnMsg1, String btnMsg2, int code) {
        activity.showTwoButtonDialog(content, btnMsg1, btnMsg2, code);
    }

    static void callLaunchGame(BaseGameLoadingActivity activity, boolean fromQueue) {
        activity.launchGame(fromQueue);
    }

    /**
     * 提示弹窗
     */
    void showTwoButtonDialog(String content, String btnMsg1, String btnMsg2, int code) {
        dismissDialogs();
        actionDialog = new TipDialog.TipDialogBuilder().setLayoutId(R.layout.dialog_double_btntip_layout).setContext(this)
                .setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setFirstButton(R.id.dialog_button1_id, btnMsg1)
                .setSecondButton(R.id.dialog_button2_id, btnMsg2).setContentText(R.id.dialog_content_id, content)
                .setBottomLayoutId(R.id.new_user_priviege).build();
        actionDialog.show();
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.setCancelable(false);

        // For codes 130, 104 and 106, when the game can be played free with ads, FavourTipHelper
        // fills the dialog's bottom layout with its offer tip.
        if ((code == 130 || code == 104 || code == 106) && CloudGamePlayManager.isFreeAdPlayable(gameDetail)
                && actionDialog.getLayout() != null) {
            FavourTipHelper helper = new FavourTipHelper(this);
            helper.updateFavourTip(actionDialog.getLayout(), 0, 0, gameDetail.gameId, gameDetail);
        }

        actionDialog.setListener(new GameStartOptionListener(this, code));
    }

    /**
     * Hides the ad layout and stores the data; the ad text is shown only when displayAd is "2", so
     * "1", null or any other value leave the text untouched. A null argument changes nothing.
     */
    void applyFreeQueueAd(ChangeForFreeQueue changeForFreeQueueAd) {
        if (changeForFreeQueueAd == null) {
            return;
        }
        if (watchTtAdLayout != null) {
            watchTtAdLayout.setVisibility(View.GONE);
        }
        freeQueue = changeForFreeQueueAd;
        if (!TextUtils.equals(changeForFreeQueueAd.displayAd, "1") && TextUtils.equals(changeForFreeQueueAd.displayAd, "2")) {
            // 展示广告
            showAdText(changeForFreeQueueAd.displayContent);
        }
    }

    static void callUpdateStatusViews(BaseGameLoadingActivity activity, int status) {
        activity.updateStatusViews(status);
    }

    /**
     * Stops the marquee, rocket animation and dialogs, then picks the play activity from the game
     * type and orientation and hands it to launchPlayer.
     */
    private void startGame(GameDetail game, UserVipInfoBeen.ResultDataBean member) {
        LogUtil.debug(TAG, "开始启动游戏=====" + game.cloudGameType);

        dismissDialogs();
        if (marqueeView != null && marqueeView.isFlipping()) {
            marqueeView.stopFlipping();
        }
        // 停止动画
        if (rocketAnim != null) {
            rocketAnim.stopAnimation();
        }
        Class open;
        final String mode = game.portrait;
        // Type 1 and unlisted types use the SAAS activities, types 3 and 6 the web ones; portrait
        // "0" always selects the landscape variant. Type 6 also stores a fresh tempId in
        // AppConfig2 before launching.
        switch (game.cloudGameType) {
            case 1:
                if (!"0".equals(mode)) {
                    open = SAASPlayActivity.class;
                } else {
                    open = SAASPlayLandScapeActivity.class;
                }
                break;
            case 3:
                if (!"0".equals(mode)) {
                    open = CloudGameWebActivity.class;
                } else {
                    open = CloudGameLandSpaceWebActivity.class;
                }
                break;
            case 6:
                AppConfig2.getInstance().tempId = AppUtils2.generateTempId();
                if (!"0".equals(mode)) {
                    open = CloudGameWebActivity.class;
                } else {
                    open = CloudGameLandSpaceWebActivity.class;
                }
                break;
            default:
                if ("0".equals(mode)) {
                    open = SAASPlayLandScapeActivity.class;
                } else {
                    open = SAASPlayActivity.class;
                }
                break;
        }
        launchPlayer(open, game, member);
    }

    /**
     * Advances the four-step landscape progress row: each status lights its step and greys the
     * previous one, e.g. status 3 greys the save step and lights the load step. Portrait pages,
     * layouts without the row and unknown statuses are ignored; callUpdateStatusViews exposes this
     * to the package's listener classes.
     */
    void updateStatusViews(int status) {
        if (!TextUtils.equals(gameDetail.portrait, "0")) {
            return;
        }
        if (loadingProcessStatus == null) {
            return;
        }
        switch (status) {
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

    /**
     * Starts the game session once per page. It shows the rocket if needed, drops any pending
     * delayed restart, then takes one of three routes: query member info again when extras ask for
     * it, switch line when coming from a running game, or start by game id.
     */
    public void launchGame(boolean fromPlayPager) {
        if (destroyed || launchStarted) {
            LogUtil.debug(TAG, "当前游戏已经启动");
            return;
        }
        launchStarted = true;
        if (!rocketShown && rocketAnim != null) {
            showRocketAnim();
        }
        if (handler != null) {
            handler.remove(startRunnable);
        }
        if (extras != null && extras.containsKey("need_get_game_detail_again")) {
            LogUtil.debug(TAG, "-------------------------->点击推荐挥着重新启动");
            queueHelper.queryVipWithCallback(gameDetail, null);
        } else if (fromRunningGame) {
            LogUtil.debug(TAG, "--------------------------->重新启动");
            queueHelper.switchLine(gameDetail);
        } else {
            // A type 7 page whose game has no type yet (-1) takes the static queueIndex as its
            // type when one is set.
            if (gameDetail.cloudGameType == -1 && cloudGameType == 7 && CloudGamePlayManager.queueIndex != -1) {
                gameDetail.cloudGameType = CloudGamePlayManager.queueIndex;
                LogUtil.debug(TAG, "当前游戏类型为" + gameDetail.cloudGameType);
            }

            // The prepare-service analytics event carries the time since the page was created; it
            // is skipped when the call comes from the play pager.
            if (!fromPlayPager) {
                new SimpleBIInfo.Creator("game_53", "云游戏运行页面").rese8("准备云服务").gameId(gameDetail.gameId)
                        .rese2(String.valueOf(cloudGameType != 8 ? 1 : 8))
                        .rese5("" + (System.currentTimeMillis() - pageStartTime))
                        .rese1(AppConfig2.getInstance().sessionId).submit();
            }

            LogUtil.debug(TAG, "------------------------------>开始启动游戏");
            // Queue-started type 8 games with a logged-in user fetch VIP rights first and continue
            // in VipQueueCallback; all others start directly through the launcher.
            if (startByQueue && cloudGameType == 8 && LoginManager.getInstance().isLoggedIn()) {
                LogUtil.debug(TAG, "排队进入游戏提前查询会员信息");
                queuePresenter.queryVipRights(gameDetail, new VipQueueCallback(this));
            } else {
                queueHelper.startByGameId(vipInfo, gameDetail, cloudGameType);
            }
        }
    }

    /**
     * Switches the page to the wait panel, VIP or ordinary, and lays out the minimize button for
     * it.
     */
    private void showWaitState(boolean vip) {
        // Member status 2 or any stored member code forces the VIP panel whatever the caller
        // passed.
        int memberStatus = AppConfig.getInstance().memberStatus;
        if (memberStatus == 2 || !TextUtils.isEmpty(AppConfig.getInstance().memberCode)) {
            vip = true;
        }
        // Every type but 8 is rewritten to 1, in both the field and gameDetail, so later launches
        // from this page use type 1.
        if (cloudGameType != 8) {
            cloudGameType = 1;
            gameDetail.cloudGameType = 1;
        }
        // The minimize guide shows only while the preference is empty; the key is written on first
        // display, so later pages skip it as long as the stored value remains.
        if (TextUtils.isEmpty(SharedPrefs.getString("MINIMIZE_GUIDE"))) {
            // 展示引导
            SharedPrefs.put("MINIMIZE_GUIDE", "MINIMIZE_GUIDE");
            minimizeGuide.setVisibility(View.VISIBLE);
        }
        inQueue = true;
        if (prepareBg != null) {
            prepareBg.setVisibility(View.GONE);
        }
        if (launchRel != null) {
            launchRel.setVisibility(View.VISIBLE);
        }
        if (loadingRel != null) {
            loadingRel.setVisibility(View.GONE);
        }
        if (waitRel != null) {
            waitRel.setVisibility(View.VISIBLE);
        }
        vipQueue = vip;
        // 75 x 20 dp minimize button; placed below and right of the VIP background in the VIP
        // panel, and right of the wait title in the ordinary one.
        ConstraintLayout.LayoutParams layoutParamsX = new ConstraintLayout.LayoutParams(ScreenUtil.dpToPx(75.0F), ScreenUtil.dpToPx(20.0F));
        if (vip) {
            LogUtil.debug(TAG, "vip用户排队");
            if (watchTtAdLayout != null) {
                watchTtAdLayout.setVisibility(View.GONE);
            }
            vipWaitGroup.setVisibility(View.VISIBLE);
            waitGroup.setVisibility(View.GONE);
            waitTitle.setVisibility(View.GONE);
            waitProgress.setVisibility(View.GONE);
            vipWaitProgress.setVisibility(View.VISIBLE);
            vipWaitTitle.setVisibility(View.VISIBLE);

            layoutParamsX.rightToRight = vipWaitBg.getId();
            layoutParamsX.topToBottom = vipWaitBg.getId();
            layoutParamsX.topMargin = ScreenUtil.dpToPx(12.0F);
            layoutParamsX.rightMargin = ScreenUtil.dpToPx(25.0F);
            minimizeButton.setLayoutParams(layoutParamsX);
        } else {
            LogUtil.debug(TAG, "非vip用户排队");
            vipWaitGroup.setVisibility(View.GONE);
            waitGroup.setVisibility(View.VISIBLE);
            vipWaitProgress.setVisibility(View.GONE);
            vipWaitTitle.setVisibility(View.GONE);
            waitTitle.setVisibility(View.VISIBLE);
            waitProgress.setVisibility(View.VISIBLE);
            new FavourTipHelper(this).updateFavourTip(newUserPrivilege, 0, 0, "BaseLoginActivity", gameDetail);
            // 设置openVipTip
            if (cloudGameType == 8) {
                // Type 8 pages pick the offer text from the target meal code: 102, 103 and 104
                // give the annual, quarterly and monthly card offers; other codes keep the
                // layout's text.
                switch (CloudGamePlayManager.resolveTargetMeal(gameDetail, vipInfo)) {
                    case 102:
                        openVipTip.setText("订购星云游戏会员(年卡)\n免排队立刻玩");
                        break;
                    case 103:
                        openVipTip.setText("订购星云游戏会员(季卡)\n免排队立刻玩");
                        break;
                    case 104:
                        openVipTip.setText("订购星云游戏会员(月卡)\n免排队立刻玩");
                        break;
                    default:
                        break;
                }
            }
            // 设置minimizeButton的约束
            layoutParamsX.leftToRight = waitTitle.getId();
            layoutParamsX.topToTop = waitTitle.getId();
            layoutParamsX.bottomToBottom = waitTitle.getId();
            layoutParamsX.leftMargin = ScreenUtil.dpToPx(10.0F);
            minimizeButton.setLayoutParams(layoutParamsX);
            // 打点
            new SimpleBIInfo.Creator("game_66", "云游戏运行页面")
                    .gameId(gameDetail.gameId)
                    .rese8("展示订购会员入口（排队）")
                    .rese4(CloudGamePlayManager.getPayButtonText(this, gameDetail, vipInfo))
                    .rese2(String.valueOf(cloudGameType == 8 ? 8 : 1))
                    .rese1(AppConfig2.getInstance().sessionId)
                    .submit();
            // Only the ordinary panel repositions the wait card.
            if (waitCard != null) {
                updateWaitCardLayout();
            }
        }
    }

    /**
     * 展示横屏，图标变迁 保存
     *
     * @param shine 是否点亮
     */
    private void updateSaveStatus(boolean shine) {
        loadingStatusImg2.setImageResource(shine ? R.mipmap.migu_loading_save : R.mipmap.migu_loading_save_gray);
        loadingStatusSign2.setImageResource(shine ? R.mipmap.migu_loading_sign : R.mipmap.migu_loading_sign_gray);
        loadingStatusText2.setTextColor(shine ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * 展示横屏，图标变迁  加载
     *
     * @param shine 是否点亮
     */
    private void updateLoadStatus(boolean shine) {
        loadingStatusImg3.setImageResource(shine ? R.mipmap.migu_loading_load : R.mipmap.migu_loading_load_gray);
        loadingStatusSign3.setImageResource(shine ? R.mipmap.migu_loading_sign : R.mipmap.migu_loading_sign_gray);
        loadingStatusText3.setTextColor(shine ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * 点亮手机
     *
     * @param shine 是否点亮
     */
    private void updatePhoneStatus(boolean shine) {
        // The phone step has no sign image, unlike the other three steps.
        loadingStatusImg4.setImageResource(shine ? R.mipmap.migu_loading_phone : R.mipmap.migu_loading_phone_gray);
        loadingStatusText4.setTextColor(shine ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    /**
     * Sets the ad sign icon and text only when the layout has the ad text view; logged-out users
     * see a login invitation instead of the server content.
     */
    private void showAdText(String content) {
        if (adText != null) {
            adSign.setImageResource(R.mipmap.point_free);
            if (LoginManager.getInstance().isLoggedIn()) {
                adText.setText(content);
            } else {
                adText.setText("登录客户端获取更多免排队权益~ ");
            }
        }
    }

    /**
     * 展示横屏，图标变迁 云服务
     *
     * @param shine 是否点亮
     */
    private void updateCloudStatus(boolean shine) {
        loadingStatusImg1.setImageResource(shine ? R.mipmap.migu_loading_cloud : R.mipmap.migu_loading_cloud_gray);
        loadingStatusSign1.setImageResource(shine ? R.mipmap.migu_loading_sign : R.mipmap.migu_loading_sign_gray);
        loadingStatusText1.setTextColor(shine ? getResources().getColor(R.color.color_00C657) : getResources().getColor(R.color.migu_white));
    }

    @Override
    protected void afterInit() {
        // 页面就绪后开始：记下排队起始时间，读取排队状态
        // A page that closes for want of its game reads nothing.
        if (isFinishing()) return;
        onQueueStartTime();
    }

    /**
     * Fixes the queue start time and reconnect count from extras, then takes the entry path:
     * restoring a minimized queue, checking game state for a plugin switch, or the normal queue
     * decision.
     */
    public void onQueueStartTime() {
        if (extras.containsKey("QUEUE_START_TIME")) {
            long time = extras.getLong("QUEUE_START_TIME");
            // A positive passed time is kept; zero or a negative value leaves the field at its
            // default 0, while a missing key uses the current time.
            if (time > 0L) {
                queueStartTime = time;
                LogUtil.debug(TAG, "使用传递过来的时间==============>" + queueStartTime);
            }
        } else {
            queueStartTime = System.currentTimeMillis();
        }

        if (extras.containsKey("queue_number")) {
            queueNumber = extras.getInt("queue_number");
            LogUtil.debug(TAG, "重连次数================" + queueNumber);
        }
        if (extras.containsKey("start_game_by_float_window")) {
            // 从最小化拉起
            restoreQueueState();
        } else if (extras.containsKey("SWITCH_CLOUD_GAME_BY_PUGLIN_CHECK_TIME")) {
            queryGameState();
        } else {
            queryGameQueueInfo();
        }
    }

    /**
     * Resets the per-page flags, reads the game and member from the intent and sets up the
     * launcher, queue manager and wait limit; no view is touched here.
     */
    @Override
    public void initData() {
        ScreenUtil.setTranslucentStatusBar(this);
        dialogType = -1;
        queueUpAtVip = false;
        queueRestored = false;
        loginPending = false;
        maxWaitMs = 10000;
        rocketShown = false;
        durationFormatter = new DurationFormatter();
        adPending = false;
        pageStartTime = System.currentTimeMillis();
        restartGame = false;
        forceOverTime = false;
        startByQueue = false;
        launchStarted = false;

        extras = CloudGamePlayManager.getBundleFromIntent(getIntent());
        // One session id is shared by all analytics events; it is generated only when none exists
        // yet.
        if (TextUtils.isEmpty(AppConfig2.getInstance().sessionId)) {
            AppConfig2.getInstance().sessionId = CloudGamePlayManager.generateSessionId();
        }
        gameDetail = CloudGamePlayManager.extractGameDetail(extras);
        vipInfo = CloudGamePlayManager.getMemberBean(extras);
        // Without extras or a game the page finishes; placeholder objects keep later lifecycle
        // code from reading null, and afterInit stops on isFinishing.
        if (extras == null || gameDetail == null) {
            extras = new Bundle();
            gameDetail = new GameDetail();
            finishPage();
            return;
        }
        aheadQueue = extras.containsKey("aheadQueueInfo");
        queueUpAtVip = extras.containsKey("queueUpAtVipQueue");
        boolean manualSwitch = extras.containsKey("switchCircuitQueueInfo");
        // Source type 4 is a fresh start whose type comes from CloudGamePlayManager; any other
        // source means a restart from a running game, and the branches below set the static
        // playingCount that queryGameQueueInfo reads later.
        if (CloudGamePlayManager.getPlaySourceType(extras) == 4) {
            LogUtil.debug(TAG, "正常启动");
            fromRunningGame = false;
            cloudGameType = CloudGamePlayManager.getCloudGameType(gameDetail);
        } else {
            // 说明进入的是运行中的流程
            fromRunningGame = true;
            cloudGameType = gameDetail.cloudGameType;
            // Branches are checked in order. Examples: a running type 8 game restarted with
            // start_game_by_point sets -1 and is queried again; a restart with none of the listed
            // keys and no aheadQueue sets 2 and starts directly; with aheadQueue but no
            // switchCircuitQueueInfo the count is left as it was.
            if (extras.containsKey("switch_circuit_at_runing_game")) {
                CloudGamePlayManager.playingCount = 2;
            } else if ((extras.containsKey("start_game_by_queue")
                    || extras.containsKey("start_game_by_point")
                    || extras.containsKey("start_game_by_watch_ad")
                    || extras.containsKey("start_game_by_retry_in_vip"))
                    && (cloudGameType == 8 || cloudGameType == 1)) {
                LogUtil.debug(TAG, "来自游戏中的免排队重启");
                CloudGamePlayManager.playingCount = -1;
            } else if (extras.containsKey("start_game_once_again_check_queue")) {
                LogUtil.debug(TAG, "来自试玩用户转登录成功之后的重新启动");
                cloudGameType = gameDetail.cloudGameType;
                if (cloudGameType != 1 && cloudGameType != 8) {
                    CloudGamePlayManager.playingCount = 2;
                } else {
                    LogUtil.debug(TAG, "需要重新查询排队");
                    CloudGamePlayManager.playingCount = -1;
                }
            } else if (!aheadQueue) {
                LogUtil.debug(TAG, "来自再玩一次，或者重新启动");
                CloudGamePlayManager.playingCount = 2;
            } else if (!manualSwitch) {
                LogUtil.debug(TAG, "游戏中自动线路切换");
            } else {
                LogUtil.debug(TAG, "游戏中手动线路切换");
                CloudGamePlayManager.playingCount = -1;
            }
        }
        queueHelper = new CloudGameLauncher(this);
        queueHelper.setListener(this);
        resumed = true;
        payHandled = false;
        queueBiSent = false;
        queueActive = true;
        LogUtil.debug(TAG, "当前游戏类型" + cloudGameType);
        if (!fromRunningGame) {
            LogUtil.debug(TAG, "点击play按钮进入的游戏");
            AppConfig2.getInstance().loadElapsed = 0L;
            AppConfig2.getInstance().loadStartTime = System.currentTimeMillis();
            new SimpleBIInfo.Creator("game_28", "云游戏运行页面").rese1(AppConfig2.getInstance().sessionId)
                    .rese8("开始加载云游戏页面").gameId(gameDetail.gameId).submit();
        }
        // The queue manager gets MemberType 1 as its boolean flag, so vipInfo and its rights must
        // be present here.
        queuePresenter = new GameQueueManager(this, gameDetail.gameId, gameDetail.cloudChannel, handler, cloudGameType,
                vipInfo.memberRights.MemberType == 1);

        queueNumber = 1;
        inQueue = false;
        gameOnFire = false;
        instanceFullHandled = false;
        startByWatchAd = extras.containsKey("start_game_by_watch_ad");
        startByQueue = extras.containsKey("start_game_by_queue");
        startByPoint = extras.containsKey("start_game_by_point");
        // The launch animation limit depends on the type: configured seconds times 1000 for types
        // 1 and 3, a millisecond value for type 8, and 10 000 ms otherwise. For example,
        // saasWaitSeconds 15 gives 15 000 ms.
        switch (cloudGameType) {
            case 1:
                maxWaitMs = AppConfig2.getInstance().saasWaitSeconds * 1000;
                break;
            case 3:
                maxWaitMs = AppConfig2.getInstance().x86WaitSeconds * 1000;
                break;
            case 8:
                maxWaitMs = AppConfig2.getInstance().quickGameWaitMs;
                break;
            default:
                maxWaitMs = 10000;
        }
        // 清除运行过程中产生的游戏缓存
        if (CloudGamePlayManager.bundleCache != null && !CloudGamePlayManager.bundleCache.isEmpty()) {
            CloudGamePlayManager.bundleCache.clear();
        }
    }

    @Override
    public void initViews() {
        // The subclass binds its views first, since every later step here dereferences the bound
        // fields.
        initLayoutViews();
        initFlowButton();
        initGameIcon();
        loadingRel.setVisibility(View.GONE);
        // The robot frame animation runs only in portrait "1"; onDestroy stops it.
        if (TextUtils.equals(gameDetail.portrait, "1")) {
            gameTips.setImageResource(R.drawable.robot_anim);
            robotAnim = (AnimationDrawable) gameTips.getDrawable();
            if (robotAnim != null) {
                robotAnim.start();
                LogUtil.debug(TAG, "开始动画");
            }
        }
        // A failure filling the notice flipper is logged and does not stop the page from loading.
        try {
            NoticeFlipperHelper.fillNoticeFlipper(this, gameDetail, marqueeView);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        buyVipButton.setOnClickListener(new OpenMemberClickListener(this));
        minimizeButton.setOnClickListener(new MinimizeClickListener(this));
        minimizeGuide.setOnClickListener(new HideTipClickListener(this));
        new ImageRequest.Builder().setContext(this).setUrl(gameDetail.gameIcon).setPlaceholderRes(R.color.default_pic_loading_color)
                .setTarget(gameIcon.getImageView()).build().loadIfVisible();

        gameName.setText(gameDetail.gameName);

        // Types 9, 8 and 3 get fixed colours; every other type goes through updateProgressColor.
        if (cloudGameType == 9) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_8263ff_puglin));
        } else if (cloudGameType == 8) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_FF586C_light_play));
        } else if (cloudGameType != 3) {
            updateProgressColor();
        } else {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_2E9BFF_X86));
        }

        // Only landscape pages listen to rocket progress, matching updateStatusViews, which
        // ignores portrait pages.
        if (TextUtils.equals(gameDetail.portrait, "0")) {
            rocketAnim.setCurrentPcmProgressForStatus(new RocketProgressListener(this));
        }
        AppConfig2.getInstance().currentGame = gameDetail;
        // Pages opened from a recommended game skip the detail views here.
        if (!extras.containsKey("otherRecommendGame")) {
            updateGameDetailViews(gameDetail);
        }
    }

    /**
     * Switches from the wait panel to the loading panel and starts the game.
     */
    public void retryGameStart() {
        inQueue = false;
        if (waitRel != null) {
            waitRel.setVisibility(View.GONE);
        }
        if (prepareBg != null) {
            prepareBg.setVisibility(View.GONE);
        }
        launchRel.setVisibility(View.VISIBLE);
        loadingRel.setVisibility(View.VISIBLE);
        // A plain restart from a running game (no aheadQueue and none of the listed start keys)
        // waits 3 s through startRunnable with the rocket shown meanwhile; every other case calls
        // launchGame at once.
        if (!aheadQueue && fromRunningGame && !extras.containsKey("timefinish")
                && !extras.containsKey("start_game_once_again_check_queue")
                && !extras.containsKey("start_game_by_queue") && !extras.containsKey("start_game_by_retry_in_vip")
                && !extras.containsKey("start_game_by_point") && !extras.containsKey("start_game_by_watch_ad")) {
            handler.remove(startRunnable);
            if (rocketAnim != null) {
                showRocketAnim();
            }
            LogUtil.debug(TAG, "x86游戏再玩一次");
            handler.postDelayed(startRunnable, 3000L);
        } else {
            LogUtil.debug(TAG, "----------------->直接启动");
            launchGame(false);
        }
    }

    /**
     * Layout resource of the concrete page, returned through getLayoutId.
     */
    protected abstract int getLayoutResId();

    /**
     * Binds the concrete page's views; initViews calls it before touching any view field.
     */
    protected abstract void initLayoutViews();

    /**
     * Looks up the shared view ids. A missing id leaves its field null; some call sites null-check
     * fields such as prepareBg and waitRel, but many fields are used directly.
     */
    protected void findViews() {
        flowButton = findViewById(R.id.cloud_game_flow_view);
        gameIcon = findViewById(R.id.game_icon);
        gameName = findViewById(R.id.game_name);
        launchRel = findViewById(R.id.game_satrt_lauch_rel);
        loadingRel = findViewById(R.id.game_satrt_loading_rel);
        rocketAnim = findViewById(R.id.pcm_eat_pearsId);
        marqueeView = findViewById(R.id.marquee_view);
        gameTips = findViewById(R.id.game_tips);
        waitTitle = findViewById(R.id.wait_title);
        waitProgress = findViewById(R.id.wait_currtnt_progress);
        buyVipButton = findViewById(R.id.wiat_buy_vip);
        waitRel = findViewById(R.id.wait_rel);
        prepareBg = findViewById(R.id.prepare_bg);
        noArchiveText = findViewById(R.id.game_no_archive);
        gameIconBg = findViewById(R.id.game_icon_bg);
        waitCard = findViewById(R.id.wait_card);

        vipWaitGroup = findViewById(R.id.vip_wait_group);
        waitGroup = findViewById(R.id.wait_group);
        vipWaitTitle = findViewById(R.id.vip_wait_title);
        vipWaitProgress = findViewById(R.id.vip_wait_currtnt_progress);
        loadingBg = findViewById(R.id.game_loading_bg);
        openVipTip = findViewById(R.id.open_vip_tip);

        watchTtAdLayout = findViewById(R.id.watch_tt_ad);
        newUserPrivilege = findViewById(R.id.new_user_priviege);
        minimizeButton = findViewById(R.id.minimize);
        vipWaitBg = findViewById(R.id.vip_wait_bg);
        minimizeGuide = findViewById(R.id.minize_guide);
        adText = findViewById(R.id.ad_text);
        adSign = findViewById(R.id.ad_sign);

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
        loadingProcessStatus = findViewById(R.id.loading_procress_status);
    }

    /**
     * Replaces any previous settings dialog with a new one and shows it, hiding the flow button
     * while it is open; close and resolution changes come back through the two listener classes.
     * Exceptions are logged and swallowed.
     */
    protected void showGameSetting() {
        try {
            if (gameSettingDialog != null) {
                getSupportFragmentManager().beginTransaction().remove(gameSettingDialog).commitAllowingStateLoss();
            }
            gameSettingDialog = GameSettingWebDialog.newInstance(gameDetail, false);
            if (!gameSettingDialog.isAdded()) {
                LogUtil.debug(TAG, "展示设置按钮");
                flowButton.setVisibility(View.GONE);
                gameSettingDialog.show(getSupportFragmentManager(), "gameSeting");
                gameSettingDialog.setCloseListener(new GameSettingsExitListener(this));
                gameSettingDialog.setResolutionListener(new GameSettingResolutionListener(this));
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "出现异常");
        }
    }

    /**
     * A reset from the launcher is handled as a start failure with no code, so dialogType keeps
     * its previous value.
     */
    @Override
    public void onReset() {
        if (destroyed) {
            return;
        }
        onStartResult(new int[0]);
    }

    @Override
    public void onFreeQueueChanged(ChangeForFreeQueue changeForFreeQueueAd) {
        // Ignored after destruction or for null data.
        if (!destroyed && changeForFreeQueueAd != null) {
            applyFreeQueueAd(changeForFreeQueueAd);
        }
    }

    /**
     * Member info from the launcher replaces vipInfo and starts the game with it.
     */
    @Override
    public void onVipInfo(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean vipInfoBean) {
        if (destroyed) {
            return;
        }
        vipInfo = vipInfoBean;
        startGame(gameDetail, vipInfoBean);
    }

    /**
     * 监听游戏排队人数信息
     */
    @Override
    public void onQueueInfo(QueryGameQueueUpInfoBeen.ResultDataBean dataBean) {
        // Stores the snapshot and shows its position text in the panel that showWaitState chose.
        if (destroyed || dataBean == null) {
            return;
        }
        queueInfo = dataBean;
        final CharSequence queueString = CloudGamePlayManager.buildQueueSpannable(dataBean);
        // The start-of-queue event goes out once per page, with the first position seen.
        if (!queueBiSent) {
            queueBiSent = true;
            new SimpleBIInfo.Creator("game_38", "云游戏运行页面").gameId(gameDetail.gameId)
                    .rese8("开始排队").rese1(AppConfig2.getInstance().sessionId)
                    .rese2(cloudGameType == 8 ? "8" : "1").rese3(dataBean.queuePosition)
                    .definition("全屏").submit();
        }

        if (vipQueue) {
            // An INVISIBLE progress view means a missed-turn or error style is showing; a fresh
            // snapshot restores the grey 14 sp title.
            if (vipWaitProgress.getVisibility() == View.INVISIBLE) {
                vipWaitProgress.setVisibility(View.VISIBLE);
                vipWaitTitle.setText(getString(R.string.play_wait_user_more));
                vipWaitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                vipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            vipWaitProgress.setText(queueString);
        } else {
            if (waitProgress.getVisibility() == View.INVISIBLE) {
                waitProgress.setVisibility(View.VISIBLE);
                waitTitle.setText(getString(R.string.play_wait_user_more));
                waitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                waitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            waitProgress.setText(queueString);
        }
    }

    /**
     * Builds the play arguments, passing each start marker as its key name or an empty string,
     * plus the rocket's last position and the flow button state, and opens the activity 200 ms
     * later through DelayedLaunchRunnable.
     */
    public void launchPlayer(Class activity, GameDetail game, UserVipInfoBeen.ResultDataBean memberBean) {
        final Intent intent = new Intent(this, activity);
        Bundle args = CloudGamePlayManager.buildPlayArgs(game, memberBean, CloudGamePlayManager.getPlaySourceType(extras),
                rocketAnim.getmLasteEatErPositionX(), startByWatchAd ? "start_game_by_watch_ad" : "",
                startByQueue ? "start_game_by_queue" : "",
                startByPoint ? "start_game_by_point" : "",
                !extras.containsKey("start_game_by_retry_in_vip") ? "" : "start_game_by_retry_in_vip",
                extras.containsKey("start_game_by_queue_login") ? "start_game_by_queue_login" : "",
                flowButton.getFlowViewState());
        intent.putExtra("bundle", args);
        handler.postDelayed(new DelayedLaunchRunnable(this, intent), 200L);
    }

    /**
     * 排队结束，轮到当前用户
     *
     * @param notify 是否提示用户后再启动
     */
    @Override
    public void onPlayableChanged(boolean notify) {
        // Reacts to the queue turn arriving.
        if (destroyed) {
            return;
        }
        // Only logs point or VIP buyers who are away from the page.
        Map<String, Bundle> cache = CloudGamePlayManager.bundleCache;
        if (cache != null && cache.containsKey("mUserClickPointOrBuyVip")
                && cache.get("mUserClickPointOrBuyVip") != null && !resumed && queuePresenter != null) {
            LogUtil.debug(TAG, "去做游票的用户");
        }
        if (notify) {
            // A granted vibrate permission (0 is PERMISSION_GRANTED) gives one buzz: wait 100 ms,
            // vibrate 500 ms, no repeat.
            if (ContextCompat.checkSelfPermission(AppContextHolder.getAppContext(), "android.permission.VIBRATE") == 0) {
                try {
                    LogUtil.debug(TAG, "有震动权限");
                    ((Vibrator) AppContextHolder.getAppContext().getSystemService("vibrator"))
                            .vibrate(new long[]{100L, 500L}, -1);
                } catch (Exception e) {
                    LogUtil.debug(TAG, "-----------------------------提示音异常");
                }
            }
            // A turn that arrives while the page is paused counts as missed: overtime styling,
            // dialog 3 and an analytics event, and the queue is not ended here.
            if (!resumed || forceOverTime) {
                if (vipQueue) {
                    vipWaitProgress.setVisibility(View.INVISIBLE);
                    vipWaitTitle.setText(getString(R.string.play_wait_over_time));
                    vipWaitTitle.setTextColor(getResources().getColor(R.color.color_FF2641));
                    vipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    waitProgress.setVisibility(View.INVISIBLE);
                    waitTitle.setText(getString(R.string.play_wait_over_time));
                    waitTitle.setTextColor(getResources().getColor(R.color.color_FF2641));
                    waitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
                showErrorDialog(3, this);
                new SimpleBIInfo.Creator("game_39", "云游戏运行页面")
                        .rese8("排队过号").gameId(gameDetail.gameId).definition("全屏")
                        .rese2(String.valueOf(cloudGameType == 8 ? 8 : 1))
                        .rese1(AppConfig2.getInstance().sessionId).submit();
                return;
            }
        }
        // The prompts are closed and queueActive cleared before the start, so no earlier dialog
        // stays over the starting game.
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        if (queueDialog != null && queueDialog.isShowing()) {
            queueDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        queueActive = false;
        if (queuePresenter != null) {
            queuePresenter.setQueueing(false);
        }
        // With notify, the queue end (reason 2) is reported and a starting title shows for 2 s
        // before GameLoadingRunnable continues; without it the wait panel is hidden and the game
        // starts at once.
        if (notify) {
            reportQueueEnd(2, "全屏");
            if (vipQueue) {
                vipWaitProgress.setVisibility(View.INVISIBLE);
                vipWaitTitle.setText(getString(R.string.play_wait_will_start_game));
                vipWaitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                vipWaitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                waitProgress.setVisibility(View.INVISIBLE);
                waitTitle.setText(getString(R.string.play_wait_will_start_game));
                waitTitle.setTextColor(getResources().getColor(R.color.color_9397A2));
                waitTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            handler.postDelayed(new GameLoadingRunnable(this), 2000L);
        } else {
            hideWaitPanel();
            retryGameStart();
        }
    }

    @Override
    public void onStartResult(int... code) {
        if (destroyed) {
            return;
        }
        // Records the first result code as dialogType, or 10 for types 3, 4 and 9, then shows
        // error dialog 1. For example, a type 1 page receiving code 130 reports 130; an empty
        // array leaves the last code.
        if (cloudGameType != 3 && cloudGameType != 4 && cloudGameType != 9) {
            if (code != null && code.length > 0) {
                dialogType = code[0];
                LogUtil.debug(TAG, "弹窗类型" + dialogType);
            }
        } else {
            dialogType = 10;
        }
        showErrorDialog(1, this);
    }

    /**
     * 监听推荐游戏列表
     */
    @Override
    public void onRecommendGames(ArrayList<GameDetail> dataBean) {
        if (destroyed) {
            return;
        }
        recommendGames = dataBean;
    }

    /**
     * 监听排队状态
     */
    @Override
    public void onQueueStatus(int state) {
        if (destroyed) {
            return;
        }
        LogUtil.debug(TAG, "查询到当前游戏需要排队" + state);
        // State 1 shows the ordinary panel and fetches recommendations, 4 the VIP panel; any other
        // state hides the wait panel without starting the game.
        if (state == 1) {
            showWaitState(false);
            queuePresenter.getRecommendGames(gameDetail.gameId);
        } else if (state == 4) {
            showWaitState(true);
        } else {
            hideWaitPanel();
        }
    }

    /**
     * 监听游戏爆满状态
     */
    @Override
    public void onInstanceFull(boolean state) {
        // Acts on the first report only; true just marks the game as full, false shows the
        // ordinary panel and places the wait card.
        if (instanceFullHandled || destroyed) {
            return;
        }
        instanceFullHandled = true;
        if (state) {
            gameOnFire = true;
        } else {
            showWaitState(false);
            if (waitCard != null) {
                updateWaitCardLayout();
            }
        }
    }

    @Override
    public void onQueueQuit() {
        if (destroyed) {
            return;
        }
        // Reports the interruption, then shows dialog 10.
        new SimpleBIInfo.Creator("game_70", "云游戏运行页面").gameId(gameDetail.gameId)
                .rese8("排队中断").rese2(cloudGameType == 8 ? "8" : "1").rese1(AppConfig2.getInstance().sessionId)
                .definition("全屏").submit();
        showErrorDialog(10, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gameTipEvent(GameStartTipEvent event) {
        // Either event closes the page.
        finishPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSchemeEvent(SchemeEvent event) {
        finishPage();
    }

    @Override
    public void onRequeue() {
        // Only the progress colour changes.
        if (rocketAnim != null) {
            rocketAnim.setProgressTextColor(getResources().getColor(R.color.color_10C74C));
        }
    }

    /**
     * 排队失败
     */
    @Override
    public void onStartFailed() {
        if (destroyed) {
            return;
        }
        // The failure event is skipped for pages restored from the floating window, where
        // restoreQueueState replays a saved network error through here. Progress text is then
        // cleared and hidden, and dialog 2 opens, submitting its own retry event.
        if (!extras.containsKey("start_game_by_float_window")) {
            SimpleBIInfo.Creator creator = new SimpleBIInfo.Creator("game_57", "云游戏运行页面")
                    .gameId(gameDetail.gameId)
                    .rese8("排队报错")
                    .rese2(cloudGameType == 8 ? "8" : "1")
                    .rese1(AppConfig2.getInstance().sessionId);
            creator.rese3(queueInfo != null ? queueInfo.queuePosition : "").definition("全屏").submit();
        }
        LogUtil.debug(TAG, "无网络");
        if (vipQueue) {
            if (vipWaitProgress != null) {
                vipWaitProgress.setText("");
                vipWaitProgress.setVisibility(View.INVISIBLE);
            }
        } else {
            if (waitProgress != null) {
                waitProgress.setText("");
                waitProgress.setVisibility(View.INVISIBLE);
            }
        }
        try {
            if (CloudGamePlayManager.bundleCache != null
                    && CloudGamePlayManager.bundleCache.containsKey("mUserClickPointOrBuyVip")
                    && CloudGamePlayManager.bundleCache.get("mUserClickPointOrBuyVip") != null
                    && !resumed && queuePresenter != null) {
                LogUtil.debug(TAG, "去做游票的用户");
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, "----------------" + e);
        }
        showErrorDialog(2, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen and keep-screen-on are applied before super.onCreate; onDestroy clears the
        // keep-on flag.
        ScreenUtil.setFullScreen(this);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Releases the flow button, animations, timers and dialogs, clears the shared bundle
        // cache, stops queueing and drops the handler's messages; the handler is then null for the
        // rest of the page's life.
        super.onDestroy();
        LogUtil.debug(TAG, "---------------------ondestory");
        if (flowButton != null) {
            flowButton.release();
        }
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (recordTime != null && recordTime.isRunning()) {
            recordTime.stop();
        }
        if (CloudGamePlayManager.bundleCache != null && !CloudGamePlayManager.bundleCache.isEmpty()) {
            CloudGamePlayManager.bundleCache.clear();
        }
        if (robotAnim != null && robotAnim.isRunning()) {
            robotAnim.stop();
        }
        dismissDialogs();
        if (fileLoader != null) {
            fileLoader.cancel();
        }
        if (marqueeView != null && marqueeView.isFlipping()) {
            marqueeView.stopFlipping();
        }
        if (handler != null) {
            if (queuePresenter != null) {
                queuePresenter.setQueueing(false);
            }
            // 终结handler的所有消息
            handler.cancelAll(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit dialog; super is not called, so the default back handling
        // does not run for this press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes onPlayableChanged treat a turn arriving while paused as missed.
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(CloudGameEvent cloudGameEvent) {
        LogUtil.debug(TAG, "需要销毁当前页面");
        if (!destroyed) {
            // Closes the page with the custom exit animation, unless it is already destroyed.
            overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
            finishPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(PayResultEvent payResult) {
        // Acts on the first successful payment only, and not while a login restart is pending. The
        // queue ends with reason 1, queue work and handler messages stop, and the game starts
        // without waiting for its turn.
        if (payResult != null && !destroyed && !payHandled && payResult.success && !restartGame) {
            LogUtil.debug(TAG, "----------------支付结果" + payResult.success);
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }
            payHandled = true;
            queuePresenter.setQueueing(false);
            handler.cancelAll(null);
            if (payResult.success) {
                reportQueueEnd(1, "全屏");
                hideWaitPanel();
                retryGameStart();
            }
        }
    }

    /**
     * 监听vip查询结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEvent(UserVipInfoBeen dataBean) {
        if (dataBean != null) {
            Object resultData = dataBean.resultData;
            if (resultData != null) {
                vipInfo = (UserVipInfoBeen.ResultDataBean) resultData;
                // Reclassifies the user from the play way: gameStatusType 101 sets MemberType 2,
                // anything else 1, the value the queue calls pass on as their boolean.
                if (CloudGamePlayManager.buildPlayGameWay(gameDetail, vipInfo).gameStatusType == 101) {
                    LogUtil.debug(TAG, "当前用户为vip用户");
                    vipInfo.memberRights.MemberType = 2;
                } else {
                    LogUtil.debug(TAG, "当前用户为试玩用户");
                    vipInfo.memberRights.MemberType = 1;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi(getWindow());
        resumed = true;
        // A pending login restart replaces this page with a fresh one through relaunchGame.
        if (restartGame) {
            LogUtil.debug(TAG, "开始重新启动游戏");
            relaunchGame();
        }
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }
}
