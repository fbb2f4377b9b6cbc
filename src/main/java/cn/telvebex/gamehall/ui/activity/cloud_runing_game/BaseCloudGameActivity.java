/*
 * Hosts a cloud game inside a WebView and reacts to the callbacks the game page produces.
 * onGameInfoLoaded calls setupWebView, which binds the AndroidNative script bridge, builds the
 * start URL from the game type list plus user, demo and resolution parameters, and loads it.
 * Callbacks such as onFirstFrame, onPing, onCidReceived, onX86Tip and onX86Error then drive
 * dialogs, analytics events, resolution syncing and a possible switch to another line. For
 * cloudGameType 3 a startup timer runs until the first frame; it is cancelled on backgrounding, on
 * error dialogs and on exit. Ending runs through endGame, which asks the page to finish for types
 * 3 and 4, and endAndFinish, which clears dialogs and timers, sets exited and finishes. The flags
 * exited, gameStarted, queued and pausedByApp are shared by these paths and are reset in initData.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.cloud.play.GameQueueManager;
import cn.telvebex.gamehall.cloud.play.QueueMessage;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.event.NetStateEvent;
import cn.telvebex.gamehall.event.SchemeEvent;
import cn.telvebex.gamehall.event.game.SwitchEvent;
import cn.telvebex.gamehall.model.ApplicationBackgroundOrForegroundEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameResolutionInfo;
import cn.telvebex.gamehall.model.bean.X86TipBean;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.game.GameTypeInfo;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.util.DateUtils;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.cloudplay.GameResolutionListener;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.util.timer.TimeFormatter;
import cn.telvebex.gamehall.widget.dialog.TipDialog;
import cn.telvebex.gamehall.widget.webview.BaseWebViewForX86orH5;
import cn.telvebex.gamehall.widget.webview.StreamingStateNotifier;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements GameResolutionListener, and passes itself as that listener to ResolutionClickListener
 * so a picked resolution comes back through onResolutionSelected.
 */
public abstract class BaseCloudGameActivity extends BasePlayGameActivity implements GameResolutionListener {

    protected RelativeLayout resolutionLayout;

    protected TextView resolutionText;

    protected TextView resolutionButton;


    /**
     * Each code is a private final String with a literal initializer, which makes it a constant
     * expression. That is what lets these fields serve as case labels in the switch on x86Tip.code
     * in onX86Tip.
     */
    private final String CODE_NET_ERROR = "10001";

    private final String CODE_TIME_OUT = "10002";

    private final String CODE_NO_CONNECT = "10003";

    private final String CODE_ERROR_LOW_PT = "10004";

    private final String CODE_EXCHANGE_HIGH_LIGHT = "10005";

    private final String CODE_DYNAMIC_RESOLUTION = "10006";

    private final String CODE_DELAY_NO_OPERATION = "10007";

    private final String CODE_ERROR_NET = "10008";

    private final String CODE_CURRENT_GAME_LINE = "10009";//正在排队

    private final String CODE_CHANGE_RESOLUTION_ALLWAY = "10010";


    /**
     * 开始游戏
     */
    @Override
    protected void onGameInfoLoaded() {
        LogUtil.d("CloudGameActivity", "开始游戏");
        // Uses webView, so initViews must already have run.
        setupWebView();
    }

    /**
     * Empty hook that subclasses may override.
     */
    protected void onStopGame() {
    }

    // 1: request a line switch; 0 or 2: show the error dialog
    int decideSwitchAction() {
        // Example: cloudGameType 3, not started, gameDetail has several game types, gameSource 4
        // gives 1 and a line check. The same case with gameSource 2 gives 2. Once gameStarted is
        // true the result is always 0, so the error dialog shows instead of a switch.
        if (!gameStarted && cloudGameType == 3) {
            if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                LogUtil.d("CloudGameActivity", "仅x86");
                return 0;
            } else {
                LogUtil.d("CloudGameActivity", "x86切Arm");
                if (gameSource == 4) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }
        return 0;
    }

    /**
     * Used when returning to the foreground. The startup timer is not restarted after a line
     * switch, once the game has started, or while either dialog is visible. That stops a timeout
     * firing over a dialog the user is reading.
     */
    private void startStartupTimerIfIdle() {
        if (isSwitched || gameStarted) {
            return;
        }
        // The field is read once into a local, so the null check and isShowing use the same
        // instance.
        Dialog cachedErrorDialog = errorDialog;
        if (cachedErrorDialog != null && cachedErrorDialog.isShowing()) {
            return;
        }
        Dialog cachedGeneralDialog = dialog;
        if (cachedGeneralDialog != null && cachedGeneralDialog.isShowing()) {
            return;
        }
        startStartupTimer();
    }

    @Override
    protected void initData() {
        // -1 means nothing is pending; netChangeEvent also restores -1 after it handles 403.
        pendingErrorCode = -1;
        queued = false;
        // switchCloudLine saves this name before handing over, so the next activity starts with
        // the same resolution label.
        String savedResName = SharedPrefs.getString("choicedName");
        if (!TextUtils.isEmpty(savedResName)) {
            resolutionName = savedResName;
        }
        exited = false;
        gameStarted = false;
        pausedByApp = false;
        queuing = false;
        switchPending = false;
        resolutionHintEnabled = true;
        autoResolutionPending = true;
        // gameDetail must already be set here; it is dereferenced without a null check.
        gameId = gameDetail.gameId;
        if (cloudGameType == 3 && gameSource == 4) {
            // cloudGameType 3 with gameSource 4 reports the time since the global start with an empty
            // cid and 2.
            reportLoadingStep(System.currentTimeMillis() - AppConfig2.getInstance().gameStartTime, "", 2);
        }
    }

    @Override
    protected void bindViews() {
        // cidHolder is created here; onCidReceived skips it while it is still null.
        initCidHolder();
    }


    public String pingValue;

    protected TextView pingText;

    protected BaseWebViewForX86orH5 webView;

    public CloudGameJsBridge jsBridge;

    @Override
    protected void initViews() {
        // loadingLayout found here stays visible until onFirstFrame hides it.
        super.initViews();
        pingText = findViewById(R.id.pingtv);
        webView = findViewById(R.id.webView);
        resolutionLayout = findViewById(R.id.resolution_relayoutId);
        resolutionText = findViewById(R.id.resolution_text);
        resolutionButton = findViewById(R.id.resolution_click_btn);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    @Override
    protected void exitGame() {
        // After endAndFinish has run, a second exit request does nothing. For types 3 and 4,
        // endGame only sends a script to the page.
        if (this.exited) {
            return;
        }
        endGame();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    @Override
    protected void stopPlayTimer() {
        // The pausedByApp check makes repeated stops send the background event once;
        // sendAppState(true) sets the flag, so later calls skip.
        if (!pausedByApp) {
            sendAppState(true);
        }
    }

    @Override
    protected void startPlayTimer() {
        // Only sends foreground after a background was sent, so the page never gets an unmatched
        // foreground event.
        if (pausedByApp) {
            sendAppState(false);
        }
    }

    @Override
    public void setGameAlpha(float alpha) {
        super.setGameAlpha(alpha);
        // webView is null after onDestroy, hence the check.
        if (webView != null) webView.setAlpha(alpha);
    }

    @Override
    public void onAppStateChanged(ApplicationBackgroundOrForegroundEvent event) {
        super.onAppStateChanged(event);
        // Backgrounding cancels the startup timer. Returning builds a fresh timer with the full
        // startupTimeout, so the timeout counts again from the moment the app is back in front.
        if (event.isBackground) {
            cancelStartupTimer();
        } else {
            startStartupTimerIfIdle();
        }
    }

    protected RelativeLayout loadingLayout;

    /**
     * True after initData and cleared the first time a 10010 tip shows the resolution hint, so
     * that hint appears at most once per initData.
     */
    private boolean autoResolutionPending;

    /**
     * Read during field initialization of queueTimer on the next line. Because it is declared
     * first, queueTimer gets 5000, and later changes to this field do not reach that timer.
     */
    public int timeoutMs = 5000;

    /**
     * Restarted in onFirstFrame inside the configured latency window; cancelled in endAndFinish
     * and onDestroy.
     */
    private final ScheduledTimer queueTimer = new ScheduledTimer(new LatencyReporter(this), 10L, timeoutMs, Integer.MAX_VALUE);

    /**
     * Set by endAndFinish; callbacks check it first so nothing runs on a finishing activity.
     */
    private boolean exited;

    // 已切换过线路；退出时是否发 SwitchEvent
    private boolean isSwitched;
    /**
     * Reset in initData and read in endAndFinish, which posts a sticky SwitchEvent when it is
     * true.
     */
    private boolean switchPending;
    private ScheduledTimer pauseTimer;
    /**
     * Copied into resolutionName when a 10006 tip arrives and this is non-empty.
     */
    private String targetResolutionName;
    // 当前串流的 cid
    private String latestCid = "";

    /**
     * Set by the first onFirstFrame call. It keeps first-frame reporting to one run, makes
     * decideSwitchAction return 0 and stops the startup timer from restarting.
     */
    private boolean gameStarted;

    /**
     * Set on a 10009 tip in the line-check branch. switchCloudLine reads it to pick the analytics
     * reason (queue versus timeout); refreshAfterStart clears it.
     */
    private boolean queuing;

    private boolean pausedByApp;

    public String gameId;

    /**
     * Built once in setupWebView, including its time parameter, and reused unchanged by
     * loadStartUrl and reloadGame.
     */
    private String startUrl;

    /**
     * Set at the first frame from DateUtils.getCurrentTimeSeconds.
     */
    public String sessionId = "";


    /**
     * The pattern allows zero digits, so "" returns true. "123" returns true and "12a" returns
     * false. Pattern.matcher throws on a null argument. The pattern is compiled again on every
     * call.
     */
    final boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * Does nothing once onDestroy has nulled webView.
     */
    private void loadPageUrl(String url) {
        if (webView != null) {
            LogUtil.d("CloudGameActivity", "webView加载url" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * 倒计时
     */
    private ScheduledTimer startupTimer;

    /**
     * Set just before endGame asks the page (types 4 and 3) to end.
     */
    public boolean endingGame = false;

    private void cancelStartupTimer() {
        // startupTimer is only ever created for cloudGameType 3, so the cloudGameType check matches how it
        // is created.
        if (startupTimer != null && cloudGameType == 3) {
            LogUtil.d("CloudGameActivity", "关闭倒计时");
            startupTimer.cancel();
            startupTimer = null;
        }
    }

    /**
     * Cancelling first means at most one startup timer exists. A timeoutMode of -1 disables the
     * timer entirely, and only cloudGameType 3 gets one. startupTimeout from AppConfig2 is passed
     * as the last argument, and restart starts it.
     */
    private void startStartupTimer() {
        cancelStartupTimer();
        if (AppConfig2.getInstance().timeoutMode == -1) {
            return;
        }
        if (cloudGameType == 3) {
            int time = AppConfig2.getInstance().startupTimeout;
            LogUtil.d("CloudGameActivity", "启动超时计时器");
            startupTimer = new ScheduledTimer(new StartupTimerListener(this), 10L, 1000L, time);
            startupTimer.restart();
        }
    }

    /**
     * 是否正在排队中
     */
    private boolean queued;

    /**
     * Each call creates a new GameQueueManager; its result reaches QueueStateListener, not this
     * method.
     */
    private void requestGameStatus() {

        GameQueueManager gameQueueManager = new GameQueueManager();
        gameQueueManager.setStateListener(new QueueStateListener(this));
        gameQueueManager.switchLineById(gameDetail.gameId, false);

    }

    /**
     * Hands the game over to a new loading activity on another line.
     */
    final void switchCloudLine() {
        LogUtil.d("CloudGameActivity", "开始切换线路");
        new SimpleBIInfo.Creator("game_36", "云游戏运行页面").rese1(AppConfig2.getInstance().biSourceTag).rese8("自动切换从x86云服务切换至海马云服务").rese3(AppConfig2.getInstance().startupTimeout + "").gameId(gameDetail.gameId).rese2("3").rese10("1").reason(queuing ? "排队" : "超时").submit();
        // Later read in onFirstFrame: sources other than 1 and 4 report firstFrameTime minus this
        // value as the load time.
        AppConfig2.getInstance().loadStartTime = System.currentTimeMillis();
        // Written into the shared gameDetail before buildPlayArgs, so the started activity
        // receives type 1.
        gameDetail.cloudGameType = 1;

        // Only saves the name when none is stored yet, so an earlier saved choice is never
        // overwritten.
        if (TextUtils.isEmpty(SharedPrefs.getString("choicedName")) && !TextUtils.isEmpty(resolutionName)) {
            SharedPrefs.put("choicedName", resolutionName);
        }

        Intent intent;
        // A portrait value of "0" selects the landscape loader; any other value, null included,
        // selects portrait.
        if (TextUtils.equals(gameDetail.portrait, "0")) {
            intent = new Intent(this, GameLoadingLandActivity.class);
        } else {
            intent = new Intent(this, GameLoadingPortraitActivity.class);
        }
        // The rocket position is carried over only on the first switch; after a switch it passes
        // 0.
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, 1, !isSwitched ? rocketAnim.getmLasteEatErPositionX() : 0, flowButton.getFlowViewState()));
        startActivity(intent);
        // endGame runs after startActivity, so the new screen is already starting while this page
        // is asked to end.
        endGame();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    /**
     * Same decision as decideSwitchAction but without the started and cloudGameType checks. Here
     * "cannot switch" gives 2, not 0.
     */
    final int resolveSwitchType() {
        if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
            LogUtil.d("CloudGameActivity", "仅x86");
            return 2;
        } else {
            LogUtil.d("CloudGameActivity", "x86切Arm");
            if (gameSource == 4) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    boolean firstRun = true;


    /**
     * Without vipInfo nothing reloads. Otherwise it reloads startUrl with the same parameters.
     */
    private void refreshGame() {
        if (vipInfo == null) {
            return;
        }
        reloadGame();
    }

    /**
     * showResolutionTip returns at once while this is false.
     */
    private boolean resolutionHintEnabled;


    final String[] schemeWhitelist = new String[]{"alipays://", "weixin://"};

    /**
     * The touch listener and script bridge are set before any load, so the page can reach
     * AndroidNative from its first script.
     */
    public void setupWebView() {
        getWindow().getDecorView().setSystemUiVisibility(View.INVISIBLE);
        // LOAD_NO_CACHE makes the WebView fetch from the network rather than from its cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setBackgroundColor(Color.BLACK);
        // Allows the stream's media to play without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setOnTouchListener(new WebTouchListener(this));
        bindJsBridge();
        startUrl = getGameTypeUrl();
        startUrl = buildGameUrl(startUrl);
        // Type 3 starts its startup countdown before loading. Type 6 forces webLoaded false so it
        // always loads. Other types load only while webLoaded is false.
        if (cloudGameType == 3) {
            startX86Countdown();
        } else if (cloudGameType == 6) {
            webLoaded = false;
        }
        if (!webLoaded) {
            loadStartUrl();
        }
    }

    public void bindJsBridge() {
        // JavaScript is enabled before addJavascriptInterface; the page sees the bridge as
        // window.AndroidNative.
        webView.getSettings().setJavaScriptEnabled(true);
        jsBridge = new CloudGameJsBridge(this);
        // The bridge reports back to this activity.
        jsBridge.setListener(this);
        webView.addJavascriptInterface(jsBridge, "AndroidNative");
    }

    public String getGameTypeUrl() {
        ArrayList<GameTypeInfo> gameTypeList = gameDetail.gameTypeList;
        // Returns the URL of the first entry whose type equals cloudGameType. It returns "" when the
        // list is null, empty or has no match.
        if (gameTypeList != null && gameTypeList.size() != 0) {
            for (GameTypeInfo info : gameDetail.gameTypeList) {
                if (info.type == cloudGameType) {
                    return info.url;
                }
            }
        }
        return "";
    }

    public String buildGameUrl(String startUrl) {
        // A login id wins over AppConfig2.userId. String concatenation turns a null id into the
        // text "null".
        String userId = "" + (LoginManager.getInstance().getLoginInfo() != null ? "" + LoginManager.getInstance().getLoginInfo().getUserId() : AppConfig2.getInstance().userId);
        long timestamp = System.currentTimeMillis();
        // outside x86 and H5 the bare user id is appended
        String suffix = userId;
        // Example for cloudGameType 3: base "P?g=1" with member login and saved res R gives
        // "P?g=1&time=<ms>&userid=42&demo=false&initialRes=R&memberLogin=true&newVersion=1".
        if (cloudGameType == 3) {
            startUrl += "&time=" + timestamp;
            String cachedScreenParam = SharedPrefs.getString("choiceId");
            // A saved choiceId takes precedence over the current resolutionId; if both are empty,
            // initialRes is left out.
            String initialScreenParam = TextUtils.isEmpty(cachedScreenParam) ? resolutionId : cachedScreenParam;
            String demo;
            // demo is the inverse of canSaveProgress: a player who can save gets demo=false.
            if (CloudGamePlayManager.canSaveProgress(gameDetail, vipInfo)) {
                LogUtil.d("CloudGameActivity", "可以存档");
                demo = "false";
            } else {
                LogUtil.d("CloudGameActivity", "不可以存档");
                demo = "true";
            }
            if (isMemberLogin()) {
                LogUtil.d("CloudGameActivity", "正常用户" + initialScreenParam);
                if (!TextUtils.isEmpty(initialScreenParam)) {
                    suffix = "&userid=" + userId + "&demo=" + demo + "&initialRes=" + initialScreenParam + "&memberLogin=true&newVersion=1";
                } else {
                    suffix = "&userid=" + userId + "&demo=" + demo + "&memberLogin=true&newVersion=1";
                }
            } else {
                LogUtil.d("CloudGameActivity", "试玩" + initialScreenParam);
                if (!TextUtils.isEmpty(initialScreenParam)) {
                    suffix = "&userid=" + userId + "&demo=" + demo + "&initialRes=" + initialScreenParam + "&memberLogin=false&newVersion=1";
                } else {
                    suffix = "&userid=" + userId + "&demo=" + demo + "&memberLogin=false&newVersion=1";
                }
            }
        } else if (cloudGameType == 6) {
            // The cloudGameType 6 URL is used unchanged, with no user id.
            return startUrl;
        }
        LogUtil.d("url", startUrl + suffix);
        return startUrl + suffix;
    }

    /**
     * X86倒计时
     */
    public void startX86Countdown() {
        LogUtil.d("CloudGameActivity", "开始x86倒计时");
        startStartupTimer();
        // The JSON is kept in x86Proto; member status comes from isMemberLogin.
        x86Proto = CloudGamePlayManager.buildProtoJson(vipInfo, gameDetail, isMemberLogin(), false);
        LogUtil.d("x86proto", x86Proto);
    }

    /**
     * reloadGame also comes here, so every reload installs new client instances.
     */
    public void loadStartUrl() {
        LogUtil.d("CloudGameActivity", "加载url" + startUrl);
        loadPageUrl(startUrl);
        // The clients are installed after loadUrl is called; the download listener is only
        // attached for cloudGameType 6.
        webView.setWebViewClient(new WebPageClient(this));
        if (cloudGameType == 6) {
            webView.setDownloadListener(new WebDownloadListener(this));
        }
        webView.setWebChromeClient(new WebChromeListener(this));
    }

    /**
     * Text variant depends on whether the game has several game types.
     */
    private void showResolutionTip() {
        if (!resolutionHintEnabled) {
            return;
        }
        resolutionLayout.setVisibility(View.VISIBLE);
        if (CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
            resolutionText.setText(getString(R.string.game_resolution_text_show1));
        } else {
            resolutionText.setText(getString(R.string.game_resolution_text_show2));
        }
        resolutionButton.setOnClickListener(new ResolutionClickListener(this, this, false));
        // The tip hides itself after 3000 ms via HideResolutionTipTask.
        new Handler().postDelayed(new HideResolutionTipTask(this), 3000);
    }

    private void sendAppState(boolean isBackground) {
        LogUtil.d("CloudGameActivity", "需要设置游戏暂停或者打开" + isBackground);
        if (isBackground) {
            pausedByApp = true;
            // cloudGameType 4 and 3 use different page functions; other types only update the flag.
            if (cloudGameType == 4) {
                runScriptOnUi("sendAppEventToMUJI('enterBackground')");
            } else if (cloudGameType == 3) {
                runScriptOnUi("sendAppEvent('background')");
            }
        } else {
            pausedByApp = false;
            if (cloudGameType == 4) {
                runScriptOnUi("sendAppEventToMUJI('enterForeground')");
            } else if (cloudGameType == 3) {
                runScriptOnUi("sendAppEvent('foreground')");
            }
        }
    }

    /**
     * A null info or a missing name or id is ignored entirely. Otherwise the page is told to
     * switch; the choice is not written to SharedPrefs here.
     */
    @Override
    public void onResolutionSelected(GameResolutionInfo info) {
        if (info == null || TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.id)) {
            return;
        }
        resolutionId = info.id;
        resolutionName = info.name;
        runScriptOnUi("changeResolution('" + info.id + "')");
        if (!TextUtils.isEmpty(info.name)) {
            // Order matters: "超高清" contains "高清", so it must be tested before the "高清" branch.
            // Example: a name of "超高清 1080P" reports 超高清. A name matching none of the five words
            // sends no event. gamesetting_12 is used for single-type games and gamesetting_4
            // otherwise.
            if (info.name.contains("超高清")) {
                if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("超高清").submit();
                } else {
                    new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("超高清").submit();
                }
            } else if (info.name.contains("超清")) {
                if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("超清").submit();
                } else {
                    new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("超清").submit();
                }
            } else if (info.name.contains("高清")) {
                if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("高清").submit();
                } else {
                    new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("高清").submit();
                }
            } else if (info.name.contains("流畅")) {
                if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("流畅").submit();
                } else {
                    new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("流畅").submit();
                }
            } else if (info.name.contains("标清")) {
                if (!CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面").rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("标清").submit();
                } else {
                    new SimpleBIInfo.Creator("gamesetting_4", "云游戏设置页面").rese8("点击 云游戏设置页面-线路二-清晰度按钮（xxx游戏名称）").gameId(gameId).rese2(String.valueOf(cloudGameType)).definition("标清").submit();
                }
            }
        }
    }


    /**
     * gameCid feeds error logs and analytics. latestCid feeds warnings and first-frame reporting,
     * and onStreamingStarted also overwrites it for type 6.
     */
    public String gameCid = "";

    private QueueMessage cidHolder;

    /**
     * Stores the cid in four places: both fields, the queue holder, SharedPrefs under
     * LATEST_GAME_CID (which endGame removes) and AppConfig2.currentCid.
     */
    @Override
    public void onCidReceived(String cid) {
        gameCid = cid;
        latestCid = cid;
        if (cidHolder != null) cidHolder.message = cid;
        SharedPrefs.put("LATEST_GAME_CID", latestCid);
        AppConfig2.getInstance().currentCid = cid;
    }

    /**
     * The last parsed tip is shared by onX86Error, onX86Tip and showErrorDialog, which reports its
     * code when present.
     */
    public X86TipBean x86Tip;

    public String x86Proto = "";

    int pendingErrorCode;


    /**
     * Only read by setupWebView in the code here, which loads the page while it is false.
     */
    boolean webLoaded = false;

    /**
     * 首帧时间
     */
    long firstFrameTime = 0;

    /**
     * An empty message, a null parse or a parse exception returns before any dialog or analytics
     * event. The error log carries the cid as JSON such as {"cid":"abc"}.
     */
    @Override
    public void onX86Error(String msg) {
        if (exited) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Gson gson = new Gson();
        try {
            x86Tip = gson.fromJson(msg, X86TipBean.class);
            if (x86Tip == null) {
                return;
            }
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("cid", gameCid);
            String errMsg = gson.toJson(dataMap);
            GameErrorLogInfo info = new GameErrorLogInfo(x86Tip.code,
                    x86Tip.msg, "X86游戏", errMsg);
            ErrorLogReporter.getInstance().addErrorLog(info);
        } catch (Exception ex) {
            return;
        }
        new SimpleBIInfo.Creator("game_10", "云游戏运行页面").rese2(cloudGameType + "").network(AppConfig2.getInstance().networkType).rese1(AppConfig2.getInstance().biSourceTag).gameId(gameId).rese6(x86Tip.code).reason(x86Tip.msg).rese8("X86-" + x86Tip.msg + "错误").rese9(gameCid).rese10("err3").submit();
        // Example: an error after the first frame gives 0 from decideSwitchAction and shows the
        // error dialog. An error before the first frame on type 3 with several types and
        // gameSource 4 gives 1 and starts a line check.
        int decided = decideSwitchAction();
        LogUtil.d("CloudGameActivity", "错误码" + x86Tip.code);
        if (decided == 1) {
            requestGameStatus();
        } else {
            showErrorDialog(getString(R.string.runing_game_error));
        }
    }

    @Override
    public void onReady() {
    }

    /**
     * True only until the first onFirstFrame; initData does not reset it, so the sync runs once
     * per activity instance.
     */
    boolean needsResolutionSync = true;

    @Override
    public void onFirstFrame(String param) {
        if (exited) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        // The stream has arrived, so the startup timeout is cancelled and any error dialog it
        // raised is dismissed.
        cancelStartupTimer();
        Dialog cachedErrorDialog = errorDialog;
        if (cachedErrorDialog != null && cachedErrorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        if (AppConfig.getInstance().showPing && pingText != null) {
            pingText.setVisibility(View.VISIBLE);
        }
        firstFrameTime = System.currentTimeMillis();
        LogUtil.d("CloudGameActivity", "x86第一帧回掉到达");
        // Clearing queued lets a later queue tip open the queue dialog again.
        queued = false;
        if (!gameStarted) {
            gameStarted = true;
            // Example: 9000 ms since gameStartTime with extraDelay 2000 and a previous start
            // reports 7000. With 1500 ms elapsed, 1500 is reported unchanged, because the
            // subtraction needs elapsed to exceed extraDelay.
            if (gameSource == 4 || gameSource == 1) {
                long gameStartTime = System.currentTimeMillis() - AppConfig2.getInstance().gameStartTime;
                if (isStartFromPrevious() && gameStartTime > AppConfig2.getInstance().extraDelay) {
                    gameStartTime -= AppConfig2.getInstance().extraDelay;
                    LogUtil.d("CloudGameActivity", "启动游戏花费的时间");
                }
                reportLoadingStep(gameStartTime, latestCid, 0);
            } else {
                new SimpleBIInfo.Creator("game_27", "云游戏运行页面").rese1(AppConfig2.getInstance().biSourceTag).gameId(gameId).rese2(String.valueOf(cloudGameType)).rese7(String.valueOf(firstFrameTime - AppConfig2.getInstance().loadStartTime)).rese8("游戏结束加载（xxx游戏名称）（加载时长xxx毫秒）").rese9(gameCid).submit();
            }
            sessionId = DateUtils.getCurrentTimeSeconds();
            // Except for type 6, this reloads the start page through refreshGame.
            refreshAfterStart();
        }
        // Uses the first entry whose defaultChoice is "YES". Example: saved "b" with list [a(YES),
        // b] sends changeResolution('b'). Saved "z" falls back to a and saves it. Saved "a" just
        // adopts a's name. With an empty list, the sync is still used up.
        if (needsResolutionSync) {
            String cachedScreenParam = SharedPrefs.getString("choiceId");
            if (TextUtils.isEmpty(cachedScreenParam)) {
                cachedScreenParam = resolutionId;
            }
            resolutionId = cachedScreenParam;
            LogUtil.d("CloudGameActivity", "本地的清晰度值" + resolutionId);
            needsResolutionSync = false;
            if (resolutions != null && !resolutions.isEmpty()) {
                for (GameResolutionInfo resolutionItem : resolutions) {
                    if (TextUtils.equals(resolutionItem.defaultChoice, "YES")) {
                        String defaultResolutionId = resolutionItem.id;
                        if (!TextUtils.equals(resolutionId, defaultResolutionId)) {
                            boolean belongsToAvailableList = false;
                            for (GameResolutionInfo available : resolutions) {
                                if (TextUtils.equals(resolutionId, available.id)) {
                                    belongsToAvailableList = true;
                                    break;
                                }
                            }
                            if (belongsToAvailableList) {
                                LogUtil.d("CloudGameActivity", "需要自动切一次");
                                runScriptOnUi("changeResolution('" + resolutionId + "')");
                            } else {
                                LogUtil.d("CloudGameActivity", "不需要切");
                                resolutionId = resolutionItem.id;
                                resolutionName = resolutionItem.name;
                                SharedPrefs.put("choiceId", resolutionId);
                                SharedPrefs.put("choicedName", resolutionName);
                            }
                        } else {
                            LogUtil.d("CloudGameActivity", "不需要切");
                            resolutionId = resolutionItem.id;
                            resolutionName = resolutionItem.name;
                        }
                        LogUtil.d("CloudGameActivity", "======返回的清晰度列表值" + defaultResolutionId);
                        break;
                    }
                }
            }
        }
        // Both ends are converted to minutes of the day and compared inclusively. Example: 22:00
        // to 23:30 is 1320..1410, so at 22:15 (1335) the queue timer restarts. A window whose
        // start is later than its end never matches.
        if (AppConfig2.getInstance().latencyConfig != null) {
            String startTime = AppConfig2.getInstance().latencyConfig.startTime;
            String endTime = AppConfig2.getInstance().latencyConfig.endTime;
            int startTimeStamp = TimeFormatter.toMinutes(startTime);
            int endTimeStamp = TimeFormatter.toMinutes(endTime);
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int totalMinutes = hour * 60 + minute;
            // minimumTimeValue is cast to int, so any fractional part is dropped.
            minimumTimeValue = (int) AppConfig2.getInstance().latencyConfig.minimumTime;
            if (queueTimer != null) {
                if (totalMinutes >= startTimeStamp && totalMinutes <= endTimeStamp) {
                    if (queueTimer != null) {
                        queueTimer.restart();
                    }
                }
            }
        }
    }

    public void initCidHolder() {
        cidHolder = new QueueMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSchemeEvent(SchemeEvent event) {
        // Any SchemeEvent delivered on the main thread ends the game.
        endGame();
    }

    public void refreshAfterStart() {
        // Type 6 skips both clearing queuing and the reload.
        if (cloudGameType == 6) {
            return;
        }
        queuing = false;
        refreshGame();
    }

    @Override
    public GameDetail getGameDetail() {
        return gameDetail;
    }

    /**
     * pingValue is stored even while the ping label is hidden.
     */
    @Override
    public void onPing(String param) {
        if (exited) {
            return;
        }
        pingValue = param;
        if (pingText != null && pingText.getVisibility() == View.GONE) {
            return;
        }
        LogUtil.d("CloudGameActivity", "=======================>>" + param);
        try {
            // Below 100 is green, 100 to 200 inclusive is white, above 200 is red; example "150.5"
            // is white. NaN matches no branch and keeps the old colour. Non-numeric text is
            // logged, and finally still shows it with "ms".
            final float val = Float.parseFloat(param);
            if (val < 100) {
                pingText.setTextColor(Color.GREEN);
            } else if (val >= 100 && val <= 200) {
                pingText.setTextColor(Color.WHITE);
            } else if (val > 200) {
                pingText.setTextColor(Color.RED);
            }
        } catch (Exception e) {
            String errorMsg = e.getMessage();
            LogUtil.e(errorMsg);
        } finally {
            pingText.setText(param + "ms");
        }
    }

    /**
     * One shared slot for the reconnect, action and quit-confirm dialogs; each show dismisses the
     * previous dialog in this slot. errorDialog is a separate slot.
     */
    public TipDialog dialog;

    TipDialog errorDialog;


    /**
     * Param "10008" labels the buttons exit and start again; any other param, such as "9" from a
     * 10007 tip, gets no and reconnect. The param goes to ErrorCodeDialogListener. The dialog
     * cannot be cancelled, so a button must be pressed.
     */
    public void showReconnectDialog(String msg, String param) {
        if (exited) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder();
        dialog = builder.setLayoutId(R.layout.dialog_double_btntip_layout).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setContext(this).setContentText(R.id.dialog_content_id, msg).setFirstButton(R.id.dialog_button1_id, getString(TextUtils.equals(param, "10008") ? R.string.runing_game_exit : R.string.no))
                .setSecondButton(R.id.dialog_button2_id, getString(TextUtils.equals(param, "10008") ? R.string.start_game_again : R.string.game_runing_reconnect)).build();
        dialog.setListener(new ErrorCodeDialogListener(this, param));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * quitOption goes to ActionDialogListener: showErrorDialog passes 403 for no network and the
     * queue tip passes 4.
     */
    public void showActionDialog(String msg, String firstButtonText, String secondButtonText, int quitOption) {
        if (exited) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder();
        dialog = builder.setLayoutId(R.layout.dialog_double_btntip_layout).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setContext(this).setContentText(R.id.dialog_content_id, msg)

                .setFirstButton(R.id.dialog_button1_id, firstButtonText).setSecondButton(R.id.dialog_button2_id, secondButtonText).build();
        dialog.setListener(new ActionDialogListener(this, quitOption));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * 70 until onFirstFrame reads latencyConfig.minimumTime.
     */
    public int minimumTimeValue = 70;


    @Override
    public void onResolutionList(ArrayList<GameResolutionInfo> resolutionArr) {
        if (exited) {
            return;
        }
        // The same list instance is refilled so holders of resolutions see the new entries.
        if (!resolutions.isEmpty()) {
            resolutions.clear();
        }
        resolutions.addAll(resolutionArr);
    }


    /**
     * For every type the saved LATEST_GAME_CID is removed, even while types 3 and 4 keep running
     * until the page replies.
     */
    public void endGame() {
        // For gameTypes 4 and 3 this only asks the page to end; the activity is not finished here.
        // cloudGameType 6 finishes at once.
        if (cloudGameType == 4) {
            endingGame = true;
            runScriptOnUi("sendAppEventToMUJI('willEndGame')");
        } else if (cloudGameType == 3) {
            LogUtil.d("CloudGameActivity", "-----------x86上报结束");
            endingGame = true;
            runScriptOnUi("finishGame()");
        } else if (cloudGameType == 6) {
            endAndFinish();
        }
        SharedPrefs.remove("LATEST_GAME_CID");
    }

    /**
     * The exited guard makes repeat calls do nothing.
     */
    public void endAndFinish() {
        if (exited) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        ToastUtils2.cancel();
        cancelStartupTimer();
        exited = true;
        // postSticky keeps the event so a subscriber that registers later still receives it.
        if (switchPending) {
            EventBus.getDefault().postSticky(new SwitchEvent());
        }
        // Only a switched type 6 session reports streaming stopped and clears the global streaming
        // cid.
        if (cloudGameType == 6 && isSwitched) {
            StreamingStateNotifier.getInstance().setState(4);
            reporter.reportEvent("StreamingStopped", gameDetail, true);
            AppConfig2.getInstance().streamingCid = "";
        }
        if (queueTimer != null) {
            queueTimer.cancel();
        }
        AppConfig2.getInstance().gameState = "0";
        uiHandler.remove(timeoutRunnable);
        // exited is set before finish() so callbacks arriving during teardown return early.
        exited = true;
        finish();
    }

    /**
     * For type 6, endGame already calls endAndFinish, so the second call stops at the exited
     * guard. For types 3 and 4 the page gets its end script and then the activity finishes.
     */
    @Override
    protected void finishPlay() {
        endGame();
        endAndFinish();
    }

    /**
     * runOnUiThread runs the ScriptRunnable at once when already on the UI thread and posts it
     * otherwise.
     */
    public void runScriptOnUi(String script) {
        runOnUiThread(new ScriptRunnable(this, script));
    }

    /**
     * Offline, this shows the 403 action dialog and returns with no report. Online, the second
     * button reads start again when isStartFromPrevious, otherwise need help. The report records
     * whether that label was start again and "是" or "否" for isSwitched.
     */
    public void showErrorDialog(String errorText) {
        cancelStartupTimer();
        if (!NetworkUtil.isConnected()) {
            showActionDialog(getString(R.string.runing_game_not_net), getString(R.string.runing_game_exit), getString(R.string.runing_game_seting), 403);
            return;
        }
        String primaryLabel = getString(isStartFromPrevious() ? R.string.runing_game_start_again : R.string.runing_game_need_help);
        long enterTimestamp = System.currentTimeMillis();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder();
        errorDialog = builder.setLayoutId(R.layout.dialog_double_btntip_layout).setContentText(R.id.dialog_content_id, errorText).setContext(this).setImage(R.id.dialog_big_img_sing_id, R.mipmap.migu_error_tip)
                .setFirstButton(R.id.dialog_button1_id, getString(R.string.runing_game_exit)).setSecondButton(R.id.dialog_button2_id, primaryLabel).build();
        errorDialog.setListener(new CloudGameRetryListener(this, primaryLabel, errorText, enterTimestamp));
        errorDialog.show();
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        super.pauseEater();
        if (x86Tip != null && !TextUtils.isEmpty(x86Tip.code)) {
            CloudGamePlayManager.reportPlayError(gameDetail.gameId, cloudGameType, x86Tip.code, 3, x86Tip.msg, errorText, TextUtils.equals(primaryLabel, getString(R.string.runing_game_start_again)), !isSwitched ? "否" : "是");
        } else {
            CloudGamePlayManager.reportPlayError(gameDetail.gameId, cloudGameType, "", 3, "", errorText, TextUtils.equals(primaryLabel, getString(R.string.runing_game_start_again)), !isSwitched ? "否" : "是");
        }
    }


    public void onStreamingStarted() {
        // Only cloudGameType 6 reports streaming start; cloudGameType 3 returns and others do nothing.
        if (cloudGameType == 3) {
            return;
        }
        if (cloudGameType == 6) {
            // The cid comes from AppConfig2.streamingCid rather than from onCidReceived.
            latestCid = AppConfig2.getInstance().streamingCid;
            StreamingStateNotifier.getInstance().setState(3);
            reporter.reportEvent("StreamingStarted", gameDetail, true);
        }
    }

    /**
     * Used for the mobile-network prompt; the answer goes to ClientInfoDialogListener.
     */
    public void showQuitConfirm(final String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder();
        dialog = builder.setLayoutId(R.layout.dialog_double_btntip_layout).setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).setContext(this).setContentText(R.id.dialog_content_id, msg).setFirstButton(R.id.dialog_button1_id, getString(R.string.no))
                .setSecondButton(R.id.dialog_button2_id, getString(R.string.continue_click)).build();
        dialog.setListener(new ClientInfoDialogListener(this));
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * Public entry that delegates to the protected hook so subclasses can supply the action.
     */
    public void triggerExtraAction() {
        onExtraAction();
    }

    /** 额外动作的钩子（本页没有额外动作）。 */
    protected void onExtraAction() {
    }

    /** 用原参数重新加载游戏页。 */
    private void reloadGame() {
        loadStartUrl();
    }

    /**
     * Posted 30 s after losing network while queued; removed on every network change, in
     * endAndFinish and in onDestroy.
     */
    private Runnable timeoutRunnable = new TimeoutRunnable(this);

    @Override
    public void onX86Tip(String msg) {
        if (exited || TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            // On a parse exception x86Tip keeps its earlier value, and the switch below runs on
            // that value.
            x86Tip = new Gson().fromJson(msg, X86TipBean.class);
        } catch (Exception e) {
            LogUtil.d("CloudGameActivity", "===================》" + e);
        }
        if (x86Tip == null) {
            return;
        }

        switch (x86Tip.code) {

            case CODE_NET_ERROR:
            case CODE_TIME_OUT:
            case CODE_NO_CONNECT:
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, "", x86Tip.code, latestCid);
                // For 10001 to 10003 a non-empty param becomes the current resolutionId.
                if (!TextUtils.isEmpty(x86Tip.param)) {
                    resolutionId = x86Tip.param;
                }
                break;
            case CODE_ERROR_LOW_PT:
                // 10004 only shows a toast and sends no warning report.
                ToastUtils2.show("正在为您切换清晰度，请稍候...");
                break;
            case CODE_EXCHANGE_HIGH_LIGHT:
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, "", x86Tip.code, latestCid);
                // "超高清" is tested first because it also contains "高清". Example: a message
                // containing "超清" shows the 蓝光 toast; one with none of these shows 高清模式.
                String mes = x86Tip.msg.contains("超高清") ? "您已切换至原画模式" : (x86Tip.msg.contains("超清") ? "您已切换至蓝光模式" : (x86Tip.msg.contains("高清") ? "您已切换至超清模式" : "您已切换至高清模式"));
                ToastUtils2.show(mes);
                break;
            case CODE_DYNAMIC_RESOLUTION:
                if (!TextUtils.isEmpty(targetResolutionName)) {
                    resolutionName = targetResolutionName;
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, "", x86Tip.code, latestCid);
                break;
            case CODE_DELAY_NO_OPERATION:
                // Offline gets the error dialog; online gets the reconnect dialog with param "9".
                // Both report the warning.
                if (NetworkUtil.isConnected() == false) {
                    showErrorDialog(getString(R.string.runing_game_error));
                } else {
                    showReconnectDialog(x86Tip.msg, "9");
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, x86Tip.msg, x86Tip.code, latestCid);
                break;

            case CODE_ERROR_NET:
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, x86Tip.msg, x86Tip.code, latestCid);
                showReconnectDialog(!TextUtils.isEmpty(x86Tip.msg) ? x86Tip.msg : getString(R.string.runing_game_long_time_noplay), "10008");
                break;
            // With Arm switching and gameSource 4 the queue tip triggers a line check instead of
            // waiting. Otherwise the queue dialog opens once, and repeat tips only toast their
            // message.
            case CODE_CURRENT_GAME_LINE:
                if (CloudGamePlayManager.hasMultipleGameTypes(gameDetail) && gameSource == 4) {
                    CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, "", x86Tip.code, latestCid);
                    queuing = true;
                    int decided = decideSwitchAction();
                    LogUtil.d("CloudGameActivity", "错误码" + x86Tip.code);
                    if (decided == 1) {
                        requestGameStatus();
                    } else {
                        showErrorDialog(getString(R.string.runing_game_error));
                    }
                } else {
                    LogUtil.d("CloudGameActivity", "进入排队");
                    cancelStartupTimer();
                    if (queued) {
                        if (!TextUtils.isEmpty(x86Tip.msg)) {
                            ToastUtils2.show(x86Tip.msg);
                        }
                        return;
                    }
                    queued = true;
                    showActionDialog(x86Tip.msg, getString(R.string.runing_game_close), "继续等待", 4);
                    CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, x86Tip.msg, x86Tip.code, latestCid);
                }
                break;
            case CODE_CHANGE_RESOLUTION_ALLWAY:
                if (exited) {
                    return;
                }
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, "", x86Tip.code, latestCid);
                // The hint shows once, and only when the current name is neither 标清 nor 流畅; every
                // other case toasts loading_flush.
                if (autoResolutionPending && !TextUtils.equals(resolutionName, "标清") && !TextUtils.equals(resolutionName, "流畅")) {
                    autoResolutionPending = false;
                    showResolutionTip();
                } else {
                    ToastUtils2.showResource(R.string.loading_flush);
                }
                break;
            default:
                CloudGamePlayManager.reportRunningWarning(gameDetail, x86Tip.msg, "", x86Tip.code, latestCid);
                LogUtil.d("CloudGameActivity", "未知错误");
                break;
        }
    }


    @Override
    public void onIdle() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChangeEvent(NetChangeEvent event) {
        // Every network change first drops any pending 30 s timeout.
        if (uiHandler != null) {
            uiHandler.remove(timeoutRunnable);
        }
        if (NetworkUtil.isConnected()) {
            LogUtil.d("CloudGameActivity", "--------------有网络");
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // 403 marks the no-network dialog
                if (pendingErrorCode == 403) {
                    pendingErrorCode = -1;
                    runScriptOnUi("clientInfo(2)");
                }
            }
        } else {
            // Losing network while not queued does nothing. Example: dropping out during a queue
            // and reconnecting 10 s later removes the runnable before it fires.
            if (!queued) {
                return;
            }
            LogUtil.d("CloudGameActivity", "没有网络");
            uiHandler.postDelayed(timeoutRunnable, 30 * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChanged(NetStateEvent event) {
        // For cloudGameType 3 the confirm dialog shows only while the global mobileTipShown flag is
        // unset. Later mobile events fall through to the data toast below, without the exited
        // check.
        if (event.isMobile && cloudGameType == 3) {
            LogUtil.d("CloudGameActivity", "切到了4G网络");
            if (!AppConfig.getInstance().mobileTipShown) {
                AppConfig.getInstance().mobileTipShown = true;
                if (errorDialog != null && errorDialog.isShowing()) {
                    errorDialog.dismiss();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                runScriptOnUi("sendAppEvent('4g')");
                showQuitConfirm(getString(R.string.runing_game_wifi_change_4g));
                return;
            }
        } else if (!event.isMobile || cloudGameType != 4 || exited) {
            // Wi-Fi events return here; for type 4 a mobile event shows the Wi-Fi/4G toast unless
            // exited.
            return;
        }
        ToastUtils2.showWifi4gTip();
    }


    @Override
    protected void onPause() {

        // The exit event is sent before the WebView pauses; super.onPause runs last.
        new SimpleBIInfo.Creator("exit", "云游戏运行页面").rese1(AppConfig2.getInstance().biSourceTag).gameId(gameId).rese2(String.valueOf(cloudGameType)).rese8("退出 云游戏运行页面（xxx游戏名称）").submit();

        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, then the enter event, then the WebView resumes.
        super.onResume();

        new SimpleBIInfo.Creator("enter", "云游戏运行页面").rese1(AppConfig2.getInstance().biSourceTag).gameId(gameId).rese2(String.valueOf(cloudGameType)).rese8("进入 云游戏运行页面（xxx游戏名称）").submit();

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs only while webView is set. It blanks the page, stops loading, detaches the
        // view from its parent, drops the clients, clears history and cache, then destroys it. The
        // catch still calls super.onDestroy, so a failure here does not skip it.
        try {
            if (webView != null) {
                if (pauseTimer != null) {
                    pauseTimer.stop();
                }
                uiHandler.remove(timeoutRunnable);
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.removeAllViews();
                webView.removeAllViewsInLayout();
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }

                if (pauseTimer != null) {
                    pauseTimer.stop();
                }
                webView.getSettings().setJavaScriptEnabled(false);

                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.setTag(null);
                webView.clearHistory();
                webView.clearCache(true);
                webView.destroy();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView = null;
                // queueTimer is cancelled only inside the webView branch.
                if (queueTimer != null) {
                    queueTimer.cancel();
                }

            }
            super.onDestroy();
        } catch (Exception ignored) {
            super.onDestroy();
        }
    }

}
