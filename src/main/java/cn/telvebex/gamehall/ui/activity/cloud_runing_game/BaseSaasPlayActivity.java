/*
 * Runs one cloud-game session on the Hmcp SDK's HmcpVideoView and answers the SDK's player
 * callbacks and a CloudGameController's callbacks. initData reads the saved resolution choice and
 * the latency-report settings, initListener creates the controller and registers this activity as
 * its listener, and onGameInfoLoaded starts the controller's timeout and initializes HmcpManager;
 * startCloudPlay then signs the user and hands a play bundle to the view. The chosen resolution is
 * kept in SharedPrefs under "choicedName", "choiceId" and "choiceSpeed", and is checked against
 * what the cloud reports through onDefaultChoice and the "cred" scene. Most callbacks return early
 * once exitPlay has set exited. The ping and latency-report timers start on the "102" line event
 * and are cancelled in exitPlay and onDestroy.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.event.PropPayEvent;
import cn.telvebex.gamehall.event.SchemeEvent;
import cn.telvebex.gamehall.event.game.SwitchEvent;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.cloud.play.CloudGameController;
import cn.telvebex.gamehall.model.ApplicationBackgroundOrForegroundEvent;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.GameResolutionInfo;
import cn.telvebex.gamehall.model.bean.entity.CloudGameScreenClarityBean;
import cn.telvebex.gamehall.model.bean.entity.CloudScene;
import cn.telvebex.gamehall.model.bean.messagesdk.MessageSDK;
import cn.telvebex.gamehall.model.bean.req.ExceptionReqBean;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.util.AESSecretUtil;
import cn.telvebex.gamehall.util.ActivityRegistry;
import cn.telvebex.gamehall.util.AppUtils2;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.DateUtils;
import cn.telvebex.gamehall.util.HexUtil;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.Sha1Util;
import cn.telvebex.gamehall.util.SharedPrefs;
import cn.telvebex.gamehall.util.ValueParser;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.util.login.LoginManager;
import cn.telvebex.gamehall.util.timer.ScheduledTimer;
import cn.telvebex.gamehall.util.timer.TimeFormatter;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.beans.MessagePayload;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.NetWorkState;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.widgets.HmcpVideoView;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSaasPlayActivity extends BasePlayGameActivity implements HmcpPlayerListener, CloudGameController.CloudGameListener {

    /**
     * Empty until the first "102" line event arrives while the game is not yet running; it is then
     * stamped with DateUtils.getCurrentTime.
     */
    public String firstFrameTime = "";
    protected HmcpVideoView videoView;
    /*loading布局*/
    protected RelativeLayout loadingLayout;
    /*loading加载文字*/
    protected TextView loadingText;
    /**
     * Created in initListener. Many callbacks below use it without a null check, so initListener
     * must run before the SDK or the controller can call back.
     */
    CloudGameController controller;

    protected RelativeLayout resolutionLayout;
    protected TextView resolutionText;
    protected TextView resolutionClickBtn;
    /**
     * Set true in initData and onResume, and false in onPause.
     */
    boolean resumed;

    /**
     * Tracks whether this class has shown the loading overlay. onRelease clears it, onConnected
     * and netWorkChange set it, and onReconnect only reconnects while it is false.
     */
    private boolean loadingVisible;
    /**
     * Set by onDefaultChoice when the cloud starts on a resolution other than the saved one and
     * the saved one is offered. The "play" scene consumes it and calls switchResolution with
     * resultCallback true.
     */
    private boolean pendingSwitch;//标识是否重连后切换清晰度
    /**
     * Loaded from "choiceSpeed" in initData. buildPlayBundle passes it as "internetSpeed" only
     * when it is positive.
     */
    private int lastSpeedChoice;//上次使用的码率
    private ExceptionReqBean exceptionReq;
    /**
     * True from initData until the first onPause, so the first onResume does not call
     * controller.resumeCountdown; every later onResume does.
     */
    private boolean skipResume;//直接重连，标识不让计时器启动在进入onResume时
    /**
     * Holds the resultCallback argument of the latest switchResolution call. When true, the "cred"
     * scene handler saves the new choice without a toast or a settings-dialog update.
     */
    private boolean silentSwitch;//标识 是否 静默切换清晰度
    /**
     * Set only by a user pick in onResolutionSelected. The "cred" handler shows a success toast
     * only while it is true and clears it after the toast or after a failure.
     */
    private boolean resolutionChanged;//清晰度是否变化
    /**
     * armGameType starts true and is cleared by onWaitingChanged before switchLine, which then
     * passes "" instead of "gameTypeIsArm". reportFinishOnExit starts true and is cleared by
     * onStartStage, so exitPlay sends its own finish report only when no stage was reported.
     */
    private boolean armGameType, reportFinishOnExit;
    /**
     * Set at the end of exitPlay. Most callbacks check it first so nothing acts on a released
     * view.
     */
    boolean exited;
    String cloudId;
    private boolean closeRequested;
    private int cloudServiceType;
    private boolean needSwitchEvent;
    /**
     * When true and the game is already running, the next "102" line reports the reconnect time as
     * loading step 3, then clears the flag.
     */
    private boolean pendingReconnectReport;
    /**
     * Stamped just before each play, reconnect, onStart and onRestart. The reconnect report in
     * onLineChanged measures elapsed time from it.
     */
    long lastStartTime;
    // 排队人数（时延上报）
    int queueNumber;
    /**
     * onRetry clears it after the tip has been shown once. It stays set while resolutionName is
     * "标清" or "流畅", because the tip is skipped for those names.
     */
    private boolean resolutionTipPending;//暂时显示分辨率切换提示，只显示一次
    protected String gameId;//游戏Id
    protected String portrait;//游戏横竖屏 ：“0”横屏；“1”竖屏
    protected TextView pingText;//延时
    private MessageSDK messageSdk;
    protected String gameIcon;//游戏icon
    /**
     * Defaults to 5000 ms. initData may replace it with latencyConfig.reportCycle seconds × 1000.
     */
    private int reportInterval = 5000;

    /**
     * Defaults to 70. initData overwrites it from latencyConfig.minimumTime whenever a latency
     * config exists.
     */
    public int minimumTime = 70;


    protected String appPackage;//游戏包名
    protected long remainTime;//剩余时长
    protected ImageView backButton;
    private final String errCode55 = "55", errCode403 = "403", errCode9 = "9";

    /**
     * Started in onLineChanged only when AppConfig.showPing is on, and that also makes pingText
     * visible.
     */
    private ScheduledTimer pingTimer = new ScheduledTimer(new LatencyTimerListener(this), 10L, 1000L, 2147483647L);
    /**
     * This initializer reads reportInterval before initData can change it. initData therefore
     * rebuilds the timer whenever a latency config exists, so the configured interval is used.
     */
    private ScheduledTimer reportTimer = new ScheduledTimer(new SaasLatencyListener(this), 10L, reportInterval, 2147483647L);
    /**
     * netWorkChange posts it after a 3000 ms delay and removes any queued copy first, so a burst
     * of network events leaves only one pending reconnect.
     */
    private final Runnable reconnectTask = new SaasReconnectTask(this);


    /**
     * Stores the chosen resolution name, its peak bit rate parsed to an int, and an id mapped from
     * the name: 流畅→4, 标清→3, 高清→2, 超清→1, 超高清→5. For example, "高清" with peakBitRate "8000" stores
     * 8000, "高清" and "2". Any other name returns before "choiceId" is written, so the old id stays
     * while the name and speed are updated.
     */
    private void saveResolutionChoice(GameResolutionInfo info) {
        resolutionName = info.name;
        //存储选择的码率
        int choiceSpeed = ValueParser.parseInt(info.peakBitRate);
        SharedPrefs.put("choiceSpeed", choiceSpeed);//存储视频码率
        //存储选择的分辨率中文名
        SharedPrefs.put("choicedName", info.name);
        //存储选择的分辨率id
        String choiceID;
        switch (info.name) {
            case "流畅":
                choiceID = "4";
                break;
            case "标清":
                choiceID = "3";
                break;
            case "高清":
                choiceID = "2";
                break;
            case "超清":
                choiceID = "1";
                break;
            case "超高清":
                choiceID = "5";
                break;
            default:
                return;
        }
        SharedPrefs.put("choiceId", choiceID);

    }


    /**
     * Moves the session to the other line. It reports the switch when it is automatic, records
     * lineSwitchTime, fills in the saved resolution choice if none exists, and releases the
     * current session without finishing. It then sets cloudGameType to 3, opens the loading
     * activity that matches the orientation, and finishes this one.
     */
    private void switchLine(boolean auto) {
        LogUtil.debug("CloudGameActivity", "开始切换线路");
        // The BI reason is "排队" when the controller flagged needLineSwitch, and "超时" otherwise.
        if (auto) {//自动切换，上报切换信息
            new SimpleBIInfo.Creator("game_36", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().biSource)
                    .rese8("自动切换从海马云服务切换至x86云服务").rese3("" + AppConfig2.getInstance().queueCount)
                    .gameId(gameDetail.gameId).rese2("1").rese10("3").reason(controller.needLineSwitch ? "排队" : "超时").submit();
        }
        // A later onLineChanged reads this timestamp when gameSource is neither 4 nor 1, to
        // compute the "game_27" load duration.
        AppConfig2.getInstance().lineSwitchTime = System.currentTimeMillis();//记录时间 统计节点
        String id = SharedPrefs.getString("choiceId");
        String name = SharedPrefs.getString("choicedName");
        //切换线路需要适配判断最新的分辨率选择
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(name) && !TextUtils.isEmpty(resolutionName)) {
            SharedPrefs.put("choicedName", resolutionName);//存储选择的分辨率中文
            String choiceId = null;
            switch (resolutionName) {
                case "超清":
                    choiceId = "1";
                    break;
                case "高清":
                    choiceId = "2";
                    break;
                case "标清":
                    choiceId = "3";
                    break;
                case "流畅":
                    choiceId = "4";
                    break;
                case "超高清":
                    choiceId = "5";
                    break;
            }
            //存储清晰度选择的id
            if (choiceId != null) {
                SharedPrefs.put("choiceId", choiceId);
            }
        }

        // Passing true makes exitPlay release the SDK, the timers and the prefs and set exited,
        // but skip finish(), so this method can start the next activity first.
        exitPlay(true);//释放海马云资源

        gameDetail.cloudGameType = 3;
        Intent intent;
        if (TextUtils.equals(portrait, "0"))
            intent = new Intent(BaseSaasPlayActivity.this, GameLoadingLandActivity.class);
        else
            intent = new Intent(BaseSaasPlayActivity.this, GameLoadingPortraitActivity.class);
        // The rocket position and "showPcmFromStart" are passed only for an automatic switch that
        // happens before the game is running; otherwise 0.0F and "" are passed.
        boolean show2 = !gameRunning && auto;
        LogUtil.debug("CloudGameActivity", "===============" + show2);
        // auto maps to mode 1 and a manual switch to mode 2.
        intent.putExtra("bundle", CloudGamePlayManager.buildPlayArgs(gameDetail, vipInfo, auto ? 1 : 2, show2 ? rocketAnim.getmLasteEatErPositionX() : 0.0F, armGameType ? "gameTypeIsArm" : "", show2 ? "showPcmFromStart" : "", getRetryStartTag(new int[0]), "switch_circuit_at_runing_game", flowButton.getFlowViewState()));
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
    }

    /**
     * Builds the SDK play bundle. Orientation is landscape only for portrait "0". Play time
     * defaults to 86400 × 1000 = 86,400,000 ms. It is replaced by the member's remainTime, with
     * isShowTime true, only when all of these hold: the game is not freeSign 1, the member type is
     * 2, memberGameLevel is non-zero, remainTime is non-zero, and isLimitTime is not "1".
     */
    private Bundle buildPlayBundle(String cToken) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", "0".equals(portrait) ? ScreenOrientation.LANDSCAPE : ScreenOrientation.PORTRAIT);//游戏横屏 竖屏
        long duration = 86400L * 1000;
        GameDetail detail = gameDetail;
        UserVipInfoBeen.ResultDataBean.MemberRightsBean memberRights;
        // memberRights is assigned inside the condition, so it is read only when freeSign is not
        // 1; short-circuiting skips the assignment otherwise.
        if (detail.freeSign != 1 && (memberRights = vipInfo.memberRights).MemberType == 2 && detail.memberGameLevel != 0
                && memberRights.remainTime != 0L && !TextUtils.equals(memberRights.isLimitTime, "1")) {
            bundle.putBoolean("isShowTime", true);
            duration = vipInfo.memberRights.remainTime;
        } else {
            bundle.putBoolean("isShowTime", false);
        }
        bundle.putInt("playTime", (int) duration);
        if (!TextUtils.isEmpty(gameDetail.cloudChannel)) {
            bundle.putString("appChannel", gameDetail.cloudChannel);
        }
        LogUtil.debug("bid--", gameDetail.bid);


        bundle.putInt("priority", 0);
        bundle.putInt("appId", 0);
        bundle.putString("appName", appPackage);//游戏包名
        bundle.putString("cToken", cToken);
        bundle.putString("extraId", "");
        bundle.putString("payStr", "");
        // CloudGamePlayManager.canSaveProgress decides the "archived" flag; the two log lines
        // differ only for debugging.
        if (CloudGamePlayManager.canSaveProgress(gameDetail, vipInfo)) {
            LogUtil.debug("CloudGameActivity", "当前游戏可存档");
            bundle.putBoolean("archived", true);
        } else {
            LogUtil.debug("CloudGameActivity", "当前游戏不可存档");
            bundle.putBoolean("archived", false);
        }

        // The four statistics keys all receive the value 5.
        bundle.putInt("fpsPeriod", 5);
        bundle.putInt("bandWidthPeriod", 5);
        bundle.putInt("bandWidthPeak", 5);
        bundle.putInt("decodeTimePeriod", 5);

        // A zero or negative saved speed leaves "internetSpeed" out of the bundle.
        if (lastSpeedChoice > 0) {
            LogUtil.debug("CloudGameActivity", "传入用户上次选择的分辨率" + lastSpeedChoice);
            bundle.putInt("internetSpeed", lastSpeedChoice);//上次选择的码率
        }
        String cProtoData = CloudGamePlayManager.buildProtoJson(vipInfo, gameDetail, getGameType(), false, getStartSource());

        // "cid" is added only when a cloud session left unfinished is recorded on gameDetail.
        if (!TextUtils.isEmpty(gameDetail.mServeUnFinishCid)) {
            LogUtil.debug("CloudGameActivity", "传入云端正在运行的游戏cid");
            bundle.putString("cid", gameDetail.mServeUnFinishCid);
        }
        bundle.putString("protoData", cProtoData);
        return bundle;
    }

    /**
     * Copies each non-null ResolutionInfo that HmcpManager reports into a new GameResolutionInfo,
     * field by field. A null or empty SDK list yields an empty list, not null.
     */
    private ArrayList<GameResolutionInfo> getResolutionList() {
        ArrayList<GameResolutionInfo> infos = new ArrayList<>();
        if (HmcpManager.getInstance().getResolutionDatas() == null || HmcpManager.getInstance().getResolutionDatas().isEmpty()) {
            return infos;
        }
        for (ResolutionInfo info : HmcpManager.getInstance().getResolutionDatas()) {
            if (info == null) continue;
            GameResolutionInfo resolutionInfo = new GameResolutionInfo();
            resolutionInfo.bitRate = info.bitRate;
            resolutionInfo.close = info.close;
            resolutionInfo.defaultChoice = info.defaultChoice;
            resolutionInfo.frameRate = info.frameRate;
            resolutionInfo.id = info.id;
            resolutionInfo.name = info.name;
            resolutionInfo.resolution = info.resolution;
            resolutionInfo.peakBitRate = info.peakBitRate;
            infos.add(resolutionInfo);
        }
        return infos;
    }

    /**
     * Runs the parent's first-frame handling, then caches the SDK's current cloud id.
     */
    private void updateCloudId(){
        super.onFirstFrame();
        cloudId = HmcpManager.getInstance().getCloudId();
    }

    /**
     * The service URL bundle is set before init. init receives the access key id (gameDetail.bid),
     * the channel id and a SaasInitCallback. Any exception is uploaded through exceptionReq, which
     * initData must have created by then.
     */
    private void initHmcp() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(HmcpManager.BUNDLE_HMCP_SAAS_AUTH_URL, "https://saasauth.cloudgame.example/s/rest/api");
            HmcpManager.getInstance().setServiceUrl(bundle);//初始化设置云游戏域名

            HmcpManager instance = HmcpManager.getInstance();
            Bundle bundle2 = new Bundle();
            bundle2.putString(HmcpManager.ACCESS_KEY_ID, gameDetail.bid);
            bundle2.putString(HmcpManager.CHANNEL_ID, "YOUR_CHANNEL_ID");
            instance.init(bundle2, this, new SaasInitCallback(this));
        } catch (Exception e) {
            exceptionReq.setError_description(e.getMessage());
            exceptionReq.doUpload(exceptionReq);

        }
    }

    /**
     * Sends state 1 to the parent with no extra values. onQueueStage and onNotify send the same
     * state with a status value added.
     */
    private void notifyStartGame() {
        super.notifyState(1, new int[0]);
    }

    /**
     * The user id comes from the login info, falling back to AppConfig2.userId, and serves as both
     * userId and userToken. The cToken is the hex SHA-1 of the AES encryption of
     * userId+userToken+appPackage+bid+channel, keyed with the hex-decoded bidKey. Changing the
     * append order changes the token. On any exception the error is uploaded and play is not
     * called.
     */
    final void startCloudPlay()  {
        try {
            LogUtil.debug("CloudGameActivity", "初始化海马服务");
            UserInfo userInfo = new UserInfo();
            StringBuilder sb = new StringBuilder();
            String userId;
            if (LoginManager.getInstance().getLoginInfo() != null)
                userId = (LoginManager.getInstance().getLoginInfo().getUserId() + "");
            else
                userId = AppConfig2.getInstance().userId;

            String accessKey = gameDetail.bidKey;
            LogUtil.debug("CloudGameActivity", "----------accessKey");
            userInfo.userId = userId;
            userInfo.userToken = userId;

            String sourceData = sb.append(userInfo.userId).append(userInfo.userToken)
                    .append(appPackage).append(gameDetail.bid).append("YOUR_CHANNEL_ID")
                    .toString();
            byte[] bytes = AESSecretUtil.encryption(sourceData.getBytes(), HexUtil.hexToBytes(accessKey));
            byte[] sha1Bytes = Sha1Util.sha1(bytes);
            String hexToString = HexUtil.bytesToHex(sha1Bytes);

            // Config and user info are set on the view before play(bundle), which consumes them.
            videoView.setConfigInfo("123");
            videoView.setUserInfo(userInfo);

            Bundle playBundle = buildPlayBundle(hexToString);
            videoView.play(playBundle);
        } catch (Exception e) {
            exceptionReq.setError_description(e.getMessage());
            exceptionReq.doUpload(exceptionReq);
        }
    }

    /**
     * Does nothing while the controller suppresses dialogs. The text depends on whether the game
     * offers several game types. The button opens settings through SettingsClickListener, and
     * HideViewTask is posted to run after 3000 ms.
     */
    private void showResolutionTip() {
        if (controller != null && controller.isDialogSuppressed()) return;

        resolutionLayout.setVisibility(View.VISIBLE);
        if (CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
            resolutionText.setText(getString(R.string.game_resolution_text_show1));
        } else
            resolutionText.setText(getString(R.string.game_resolution_text_show2));
        resolutionClickBtn.setOnClickListener(new SettingsClickListener(this, this, false));
        uiHandler.postDelayed(new HideViewTask(this), 3000L);
    }

    @Override
    protected void onGameInfoLoaded() {
        // The controller's timeout starts before HmcpManager init begins.
        controller.startTimeout(false);
        initHmcp();
    }

    @Override
    public void onCloseRequested() {
        closeRequested = true;
    }

    @Override
    public void HmcpPlayerStatusCallback(String s) {
        LogUtil.debug("CloudGameActivity", s);
        if (exited) return;
        controller.onCloudError(0, s);
    }

    protected int getPlayType() {
        // Delegates to the subclass hook getPlaySource.
        return getPlaySource();
    }


    @Override
    protected void initData() {
        skipResume = true;
        resolutionChanged = closeRequested = false;
        cloudServiceType = 1;
        pendingSwitch = false;
        AppConfig2.getInstance().serviceType = 1;
        // A missing saved name keeps the current resolutionName.
        resolutionName = TextUtils.isEmpty(SharedPrefs.getString("choicedName")) ? resolutionName : SharedPrefs.getString("choicedName");
        lastSpeedChoice = SharedPrefs.getInt("choiceSpeed");
        armGameType = true;
        needSwitchEvent = false;
        reportFinishOnExit = true;
        resolutionTipPending = true;
        resolutions = new ArrayList<>();
        loadingVisible = resumed = true;
        if (AppConfig2.getInstance().latencyConfig != null) {
            // Only a positive reportCycle, in seconds, replaces the interval; for example 3
            // becomes 3000 ms.
            if (AppConfig2.getInstance().latencyConfig.reportCycle > 0)//上报间隔
                reportInterval = (int) (AppConfig2.getInstance().latencyConfig.reportCycle * 1000L);
            // The timer is rebuilt even when reportCycle is not positive; it then uses the current
            // reportInterval.
            reportTimer = new ScheduledTimer(new SaasLatencyListener(this), 10L, reportInterval, 2147483647L);

            minimumTime = (int) AppConfig2.getInstance().latencyConfig.minimumTime;//最小汇报时长

        }
        if (!TextUtils.isEmpty(gameDetail.packageName))
            appPackage = gameDetail.packageName;

        //游戏横竖屏 ：“0”横屏；“1”竖屏
        if (!TextUtils.isEmpty(gameDetail.portrait)) {
            portrait = gameDetail.portrait;
            AppConfig2.getInstance().portrait = gameDetail.portrait;
        } else
            portrait = "0";

        remainTime = vipInfo.memberRights.remainTime;
        if (!TextUtils.isEmpty(gameDetail.gameId))
            gameId = gameDetail.gameId;//游戏Id
        if (!TextUtils.isEmpty(gameDetail.gameIcon))
            gameIcon = gameDetail.gameIcon;//游戏icon

        exceptionReq = new ExceptionReqBean();
        LogUtil.debug("CloudGameActivity", "当前游戏的包名" + appPackage);

        // Source 4 reports loading step 2, measured from AppConfig2.gameStartTime.
        if (gameSource == 4) {
            long diff = System.currentTimeMillis() - AppConfig2.getInstance().gameStartTime;
            reportLoadingStep(diff, HmcpManager.getInstance().getCloudId(), 2);
        }
    }

    @Override
    protected void initListener() {
        prepareBeforeCreate();
        controller = new CloudGameController(this, gameDetail, getGameType());
        controller.setListener(this);
        controller.gameDetail = gameDetail;
        controller.vipInfo = vipInfo;
        LogUtil.debug("CloudGameActivity", "==================游戏来源" + gameSource);
        controller.isX86 = gameSource == 4;
        controller.extraInfo = getStartSource();
        controller.canRestart = isStartFromPrevious() || extras.containsKey("start_game_by_retry_in_vip");

        videoView.setOnTouchListener(new SaasTouchListener(this));

        if (backButton != null) {
            backButton.setOnClickListener(new BackToGameClickListener(this));
        }

        messageSdk = new MessageSDK(this, videoView);

    }

    @Override
    protected void initViews() {
        super.initViews();
        pingText = (TextView) findViewById(R.id.pingtv);
        videoView = (HmcpVideoView) findViewById(R.id.videoView);
        loadingText = findViewById(R.id.login_loading_text);
        resolutionLayout = (RelativeLayout) findViewById(R.id.resolution_relayoutId);
        resolutionText = findViewById(R.id.resolution_text);
        resolutionClickBtn = findViewById(R.id.resolution_click_btn);
        backButton = findViewById(R.id.back_cloud_game);
        loadingLayout = findViewById(R.id.loading_layout);
    }

    @Override
    protected void exitGame() {
        exitPlay(false);
    }

    /**
     * Has no body, so a call to stop the play timer does nothing in this activity.
     */
    @Override
    protected void stopPlayTimer() {

    }

    /**
     * Has no body, so a call to start the play timer does nothing in this activity.
     */
    @Override
    protected void startPlayTimer() {

    }

    @Override
    public void setGameAlpha(float alpha){
        super.setGameAlpha(alpha);
        if (videoView!=null){
            videoView.setAlpha(alpha);
        }
    }

    @Override
    public void onStartStage(int step) {
        if (videoView == null) return;
        reportFinishOnExit = false;
        videoView.reportFinishInfo(step, HmcpManager.getInstance().getCloudId(), gameDetail.packageName, AppUtils2.getAppChannel(), AppUtils2.getOwnVersionName(), AppUtils2.emptyValue(), AppConfig2.getInstance().userId, gameDetail.gameId);
        LogUtil.debug("CloudGameActivity", "上报给海马数据---------------" + step);
    }

    @Override
    public void onAppStateChanged(ApplicationBackgroundOrForegroundEvent event) {
        super.onAppStateChanged(event);
        if (!event.isBackground && loadingLayout != null && super.loadingLayout.getVisibility() == View.GONE && !controller.isDialogShowing && loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResolutionSelected(GameResolutionInfo resolutionInfo) {
        if (resolutionInfo == null || TextUtils.isEmpty(resolutionInfo.name) || TextUtils.isEmpty(resolutionInfo.id))
            return;
        resolutionChanged = true;
        switchResolution(resolutionInfo.name, false);
        //埋点
        //云游戏设置弹框清晰度上报
        if (!TextUtils.isEmpty(resolutionInfo.name)) {
            if (CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
                // The substring checks run in order. "超高清" contains "高清" but not "超清", so it is
                // reported as "高清".
                if (resolutionInfo.name.contains("超清")) {
                    new SimpleBIInfo.Creator("gamesetting_3", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-线路一-清晰度按钮（xxx游戏名称）")
                            .gameId(gameId).rese2("1")
                            .definition("超清")
                            .submit();
                } else if (resolutionInfo.name.contains("高清")) {
                    new SimpleBIInfo.Creator("gamesetting_3", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-线路一-清晰度按钮（xxx游戏名称）")
                            .gameId(gameId).rese2("1")
                            .definition("高清")
                            .submit();
                } else if (resolutionInfo.name.contains("流畅")) {
                    new SimpleBIInfo.Creator("gamesetting_3", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-线路一-清晰度按钮（xxx游戏名称）")
                            .gameId(gameId).rese2("1")
                            .definition("流畅")
                            .submit();
                } else if (resolutionInfo.name.contains("标清")) {
                    new SimpleBIInfo.Creator("gamesetting_3", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-线路一-清晰度按钮（xxx游戏名称）")
                            .gameId(gameId)
                            .definition("标清")
                            .rese2("1")
                            .submit();
                }
            } else {
                if (resolutionInfo.name.contains("超清")) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                            .gameId(gameId).rese2("1")
                            .definition("超清")
                            .submit();
                } else if (resolutionInfo.name.contains("高清")) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                            .gameId(gameId).rese2("1")
                            .definition("高清")
                            .submit();
                } else if (resolutionInfo.name.contains("流畅")) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                            .gameId(gameId).rese2("1")
                            .definition("流畅")
                            .submit();
                } else if (resolutionInfo.name.contains("标清")) {
                    new SimpleBIInfo.Creator("gamesetting_12", "云游戏设置页面")
                            .rese8("点击 云游戏设置页面-清晰度按钮（xxx游戏）")
                            .gameId(gameId)
                            .definition("标清")
                            .rese2("1")
                            .submit();
                }
            }
        }
    }

    public void switchResolution(String name, boolean resultCallback) {
        // Stores the name and silent flag before any check, so resolutionName changes even when no
        // switch follows. It fills the cache if it is empty, then asks the view to switch to the
        // first SDK entry with the same name. A non-silent switch shows a toast first; no match
        // does nothing.
        LogUtil.debug("CloudGameActivity", "切换分辨率到" + name + "----" + resultCallback);
        silentSwitch = resultCallback;
        resolutionName = name;

        //切换分辨率
        if (videoView != null && HmcpManager.getInstance() != null && !TextUtils.isEmpty(name)) {
            // Returns after exit, or when the SDK has no resolution list yet.
            if (exited || HmcpManager.getInstance().getResolutionDatas() == null) return;
            if (resolutions.isEmpty()) resolutions.addAll(getResolutionList());
            for (ResolutionInfo info : HmcpManager.getInstance().getResolutionDatas()) {
                if (info == null) continue;
                boolean match = TextUtils.equals(name, info.name);
                if (resultCallback) {
                    if (!match) continue;
                    videoView.onSwitchResolution(1, info, 0);
                    return;
                } else if (match) {
                    controller.showToast(getString(R.string.game_runing_definition));
                    videoView.onSwitchResolution(1, info, 0);
                    return;
                }
            }
        }

    }

    /**
     * The subclass supplies the play source; getPlayType returns it.
     */
    protected abstract int getPlaySource();

    @Override
    public void onQueueStage(int status) {
        super.notifyState(1, new int[]{status});
    }

    @Override
    public void onWaitingChanged(boolean isRemoteCloudPlay) {
        if (exited) return;
        if (CloudGamePlayManager.hasMultipleGameTypes(gameDetail)) {
            LogUtil.debug("CloudGameActivity", "支持arm并且x86");
            if (isRemoteCloudPlay) {
                armGameType = false;
                switchLine(true);
                return;
            } else {
                if (gameSource == 1) {
                    armGameType = false;
                    switchLine(false);
                    return;
                }
            }
        }
        notifyStartGame();
    }

    /**
     * Subclass hook, run at the start of initListener before the controller exists.
     */
    protected abstract void prepareBeforeCreate();

    @Override
    public void onLineChanged(String line) {

        if (exited) return;

        if (TextUtils.equals("102", line)) {
            onRelease();
            if (!gameRunning) {
                if (settingDialog != null && settingDialog.isAdded()) {
                    settingDialog.setResolutions2(HmcpManager.getInstance().getResolutionDatas(), resolutionName);
                }
                cloudId = HmcpManager.getInstance().getCloudId();
                AppConfig2.getInstance().currentCid = cloudId;
                LogUtil.debug("CloudGameActivity", "=========================CID" + cloudId);
                if (gameSource == 4 || gameSource == 1) {
                    long diff = System.currentTimeMillis() - AppConfig2.getInstance().gameStartTime;
                    // When resuming from a previous session, extraDelay is removed from the load
                    // time; for example 9000 ms elapsed with an extraDelay of 2000 reports 7000.
                    if (isStartFromPrevious() && diff > AppConfig2.getInstance().extraDelay) {
                        diff = diff - AppConfig2.getInstance().extraDelay;
                        LogUtil.debug("CloudGameActivity", "启动游戏花费的时间");
                    }
                    reportLoadingStep(diff, HmcpManager.getInstance().getCloudId(), 0);
                } else {
                    long diff = System.currentTimeMillis() - AppConfig2.getInstance().lineSwitchTime;
                    LogUtil.debug("CloudGameActivity", "加载迟延时间(线路切换)" + diff);
                    if (HmcpManager.getInstance() != null) {
                        new SimpleBIInfo.Creator("game_27", "云游戏运行页面")
                                .rese1(AppConfig2.getInstance().biSource)
                                .gameId(gameId).rese7(String.valueOf(diff)).rese2("1")
                                .rese8("游戏结束加载（xxx游戏名称）（加载时长xxx毫秒）")
                                .rese9(HmcpManager.getInstance().getCloudId())
                                .submit();
                    }
                }
                updateCloudId();
                if (AppConfig.getInstance().showPing && pingTimer != null) {
                    pingText.setVisibility(View.VISIBLE);
                    pingTimer.start();
                }
                //启动 上报时间
                if (reportTimer != null && AppConfig2.getInstance().latencyConfig != null) {
                    //是否在指定时间段内
                    int start = TimeFormatter.toMinutes(AppConfig2.getInstance().latencyConfig.startTime);//开始
                    int end = TimeFormatter.toMinutes(AppConfig2.getInstance().latencyConfig.endTime);//结束
                    //获取当前时间
                    Calendar c = Calendar.getInstance();
                    int nowHour = c.get(Calendar.HOUR_OF_DAY);
                    int nowMinute = c.get(Calendar.MINUTE);
                    int now = nowHour * 60 + nowMinute;
                    if (now >= start && now <= end) {
                        reportTimer.start();
                    }
                }
                // exitPlay removes this key.
                SharedPrefs.put("LATEST_GAME_CID", HmcpManager.getInstance().getCloudId());
                firstFrameTime = DateUtils.getCurrentTime();
                LogUtil.debug("CloudGameActivity", "第一帧到达时间" + firstFrameTime);

            } else if (pendingReconnectReport) {
                pendingReconnectReport = false;
                long diff = System.currentTimeMillis() - lastStartTime;
                reportLoadingStep(diff, HmcpManager.getInstance().getCloudId(), 3);

            }

        }
    }

    protected void releaseBase() {
        // Delegates to the parent's releaseResources.
        releaseResources();
    }


    @Override
    protected void finishPlay() {
        exitPlay(false);
    }

    /**
     * Reports the video latency if the game is running; an exception there is only logged. It
     * sends the finish report with step 0 unless onStartStage already reported a step, then closes
     * the controller dialogs, stops its timer, releases both views, cancels the timers, removes
     * the saved cid and sets exited. It finishes the activity only when restart is false.
     */
    protected void exitPlay(boolean restart) {
        if (gameRunning) {
            try {
                int time = videoView == null ? 0 : videoView.getVideoLatency();
                new SimpleBIInfo.Creator("game_62", "云游戏运行页面")
                        .rese1(AppConfig2.getInstance().biSource)
                        .rese8("主动关闭游戏页面时延迟" + time + "毫秒").gameId(gameId)
                        .rese9(HmcpManager.getInstance().getCloudId())
                        .rese2("1").rese7(time + " ms").submit();
            } catch (Exception e) {
                LogUtil.debug("CloudGameActivity", "--------------" + e);
            }
        }

        if (reportFinishOnExit) {
            LogUtil.debug("CloudGameActivity", "正常退出游戏上报给海马");
            videoView.reportFinishInfo(0, HmcpManager.getInstance().getCloudId(), gameDetail.packageName, AppUtils2.getAppChannel(), AppUtils2.getOwnVersionName(), AppUtils2.emptyValue(), AppConfig2.getInstance().userId, gameDetail.gameId);
        }

        if (controller != null) {
            controller.closeDialogs();
            controller.stopTimeoutTimer();
        }
        if (videoView != null) videoView.release();
        if (trialView != null) trialView.release();
        if (reportTimer != null) reportTimer.cancel();


        if (pingTimer != null) pingTimer.cancel();
        SharedPrefs.remove("LATEST_GAME_CID");
        exited = true;
        if (!restart) {
            finish();
            overridePendingTransition(R.anim.migu_anim_activity_in1, R.anim.migu_anim_activity_out1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PropPayEvent payEvent) {
        messageSdk.queryPropPayResult(payEvent);
    }

    @Override
    public void onRelease() {
        if (exited) return;

        loadingVisible = false;
        loadingLayout.setVisibility(View.GONE);
    }


    @Override
    public void onPause2() {
        super.onPauseGame();
    }

    @Override
    public void onResume2() {
        super.onResumeCheck();
    }

    @Override
    public void onStop2() {
    }


    @Override
    public void onDefaultChoice(String no) {

        if (exited) return;

        if (HmcpManager.getInstance().getResolutionDatas() == null || HmcpManager.getInstance().getResolutionDatas().isEmpty())
            return;
        // The cache is rebuilt here, not merged, so it matches the SDK list at this moment.
        if (!resolutions.isEmpty()) resolutions.clear();
        resolutions.addAll(getResolutionList());

        for (GameResolutionInfo info : resolutions) {
            if (info == null) continue;
            if (TextUtils.equals(info.id, no)) {
                LogUtil.debug("CloudGameActivity", "当前游戏正在使用的分辨率" + info.name + "--------" + no);
                if (TextUtils.equals(resolutionName, info.name)) return;
                boolean canSwitch = false;//标识能否切到用户上次选择的清晰度
                for (GameResolutionInfo resolutionInfo : resolutions) {
                    if (TextUtils.equals(resolutionInfo.name, resolutionName)) {
                        canSwitch = true;
                        break;
                    }
                }
                if (canSwitch) {//能切到上次选择的分辨率
                    LogUtil.debug("CloudGameActivity", "需要切换分辨率到" + resolutionName);
                    pendingSwitch = true;
                    return;
                } else {//游戏上次的首选分辨率 自身不支持
                    saveResolutionChoice(info);
                    return;
                }
            }
        }
    }

    @Override
    public void onRetry() {
        if (exited) return;
        if (resolutionTipPending && !TextUtils.equals(resolutionName, "标清") && !TextUtils.equals(resolutionName, "流畅")) {//用户第一次进入游戏
            showResolutionTip();
            resolutionTipPending = false;
        } else {
            ToastUtils2.showResource(R.string.loading_flush);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSchemeEvent(SchemeEvent event1) {
        exitPlay(false);
    }

    @Override
    public void onTimeout() {
        if (HmcpManager.getInstance().getResolutionDatas() != null) {
            if (!resolutions.isEmpty()) resolutions.clear();
            resolutions.addAll(getResolutionList());
        }
        if (resolutions == null || resolutions.isEmpty()) return;
        for (GameResolutionInfo info : resolutions) {
            if (info == null) continue;
            if (!"1".equals(info.defaultChoice)) continue;
            if (TextUtils.isEmpty(resolutionName)) {
                LogUtil.debug("CloudGameActivity", "直接取默认");
                resolutionName = info.name;
                saveResolutionChoice(info);
                return;
            }
        }
    }

    @Override
    public void onLongIdle() {
        if (exited) return;

        if (videoView != null) {
            LogUtil.debug("CloudGameActivity", "释放当前游戏");
            onRelease();
            videoView.release("");
        }
    }

    @Override
    public void onNotify() {
        if (exited) return;

        super.notifyState(1, new int[]{4});
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChange(NetChangeEvent event) {
        if (exited) return;

        uiHandler.remove(reconnectTask);
        loadingVisible = true;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (controller != null && controller.mobileDataWarned && NetworkUtil.isMobileNetwork()) {
            LogUtil.debug("CloudGameActivity", "4G弹窗在展示");
            controller.closeDialogs();
            onConnected();
            if (videoView == null) return;
            lastStartTime = System.currentTimeMillis();
            videoView.reconnection();
        } else {
            LogUtil.debug("CloudGameActivity", "网络发生变化");
            uiHandler.postDelayed(reconnectTask, 3000L);
        }

    }

    @Override
    protected void onDestroy() {
        try {
            LogUtil.debug("CloudGameActivity", "上报结束");
            if (needSwitchEvent) {
                LogUtil.debug("CloudGameActivity", "发送切换事件");
                EventBus.getDefault().postSticky(new SwitchEvent());
            }


            ActivityRegistry.removeActivity(this);
            if (pingTimer != null) pingTimer.cancel();
            if (reportTimer != null) reportTimer.cancel();
            EventBus.getDefault().unregister(this);

            if (videoView != null) videoView.onDestroy();
            LogUtil.debug("CloudGameActivity", "游戏结束");
            super.onDestroy();
        } catch (Exception e) {
            exceptionReq.setError_description(e.getMessage());
            exceptionReq.doUpload(exceptionReq);
            super.onDestroy();
        }

    }


    @Override
    public void onError(ErrorType errorType, String errorMsg) {


    }

    @Override
    public void onExitQueue() {


        if (exited) return;

        exitPlay(false);
    }


    @Override
    public void onInputDevice(int deviceType, int state) {


    }

    @Override
    public void onInputMessage(String s) {
        LogUtil.debug("CloudGameActivity", "========================>" + s);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 捕获手机按键返回键
        if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
            if (!NetworkUtil.isNetworkAvailable()) {
                return false;
            }
            videoView.backToGame();
            backButton.setVisibility(View.GONE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMessage(Message message) {


        if (exited || message == null) return;

        String messagePayload = message.payload;
        LogUtil.debug("CloudGameActivity", "=====================================>>>>>>" + messagePayload);

        if (!TextUtils.isEmpty(messagePayload) && messagePayload.contains("com.tencent.mobileqq")) {
            LogUtil.debug("CloudGameActivity", "不做处理");
            if (backButton != null)
                backButton.setVisibility(View.VISIBLE);
        } else if (message.type == 4 && !TextUtils.isEmpty(messagePayload) && JSONObject.parseObject(messagePayload, MessagePayload.class).code == 100) {
            exitPlay(false);
        }
        messageSdk.receiveMessageSdk(message, gameDetail);


    }

    @Override
    public void onNetworkChanged(NetWorkState state) {


    }

    @Override
    protected void onPause() {

        new SimpleBIInfo.Creator("exit", "云游戏运行页面")
                .rese1(AppConfig2.getInstance().biSource)
                .rese8("退出 云游戏运行页面（xxx游戏名称）").rese2("1").gameId(gameId).submit();
        if (videoView != null) {
            LogUtil.debug("CloudGameActivity", "----------------onPause");
            videoView.onPause();
        }
        skipResume = false;
        if (controller != null) {
            controller.stopTimeoutTimer();
        }
        resumed = false;
        super.onPause();
    }

    @Override
    public void onPlayStatus(int i, long l, String s) {


    }

    @Override
    public void onPlayerError(String s, String s1) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (videoView != null) {
            lastStartTime = System.currentTimeMillis();
            videoView.onRestart((int) remainTime);
        }
    }

    @Override
    protected void onResume() {
        if (videoView != null) {
            LogUtil.debug("CloudGameActivity", "-------------->onResume");
            videoView.onResume();
        }
        if (controller != null && !skipResume)
            controller.resumeCountdown();
        super.onResume();
        resumed = true;
        new SimpleBIInfo.Creator("enter", "云游戏运行页面")
                .rese1(AppConfig2.getInstance().biSource)
                .rese8("进入 云游戏运行页面（xxx游戏名称）")
                .gameId(gameId).rese2("1").submit();
    }

    @Override
    public void onSceneChanged(String scene) {

        try {
            if (exited) return;
            Gson gson = new Gson();
            CloudScene cloudScene = gson.fromJson(scene, CloudScene.class);
            if ("play".equals(cloudScene.sceneId)) {
                cloudId = HmcpManager.getInstance().getCloudId();
                if (pendingSwitch) {
                    pendingSwitch = false;
                    switchResolution(resolutionName, true);
                }
            } else if ("cred".equals(cloudScene.sceneId)) {//切换分辨率
                LogUtil.debug("CloudGameActivity", "切换分辨率结果");

                boolean found = false;
                CloudGameScreenClarityBean bean = gson.fromJson(cloudScene.extraInfo, CloudGameScreenClarityBean.class);
                // A missing cur_rate or cache ends handling with no success or failure toast.
                if (bean.cur_rate == null || resolutions == null) return;
                for (GameResolutionInfo info : resolutions) {
                    if (info == null || !bean.cur_rate.equals(info.peakBitRate))
                        continue;
                    found = true;
                    resolutionName = info.name;
                    String newResolution = info.name;
                    SharedPrefs.put("choicedName", info.name);
                    // This mapping compares against string resources rather than literals, and the
                    // ids it stores must stay in line with saveResolutionChoice.
                    if (TextUtils.equals(newResolution, getString(R.string.switch_chaogaoqing))) {
                        SharedPrefs.put("choiceId", "5");
                        //切换分辨率成功，给出提示
                        if (silentSwitch || !resolutionChanged) {
                            // In the silent or unrequested case the id is saved, but there is no
                            // toast and no dialog update.
                            break;
                        }
                        resolutionChanged = false;
                        controller.showToast(getString(R.string.swich_resolutionInfo_yuanhua));
                        if (!(settingDialog != null && settingDialog.isAdded())) {
                            break;
                        }
                    } else if (TextUtils.equals(newResolution, getString(R.string.switch_chaoqing))) {

                        SharedPrefs.put("choiceId", "1");
                        //切换分辨率成功，给出提示
                        if (silentSwitch || !resolutionChanged) {
                            break;
                        }
                        resolutionChanged = false;
                        controller.showToast(getString(R.string.swich_resolutionInfo_languang));
                        if (!(settingDialog != null && settingDialog.isAdded())) {
                            break;
                        }
                    } else if (TextUtils.equals(newResolution, getString(R.string.switch_gaoqing))) {
                        SharedPrefs.put("choiceId", "2");
                        if (silentSwitch || !resolutionChanged) {
                            break;
                        }
                        resolutionChanged = false;
                        controller.showToast(getString(R.string.swich_resolutionInfo_chaoqing));
                        if (!(settingDialog != null && settingDialog.isAdded())) {
                            break;
                        }
                    } else if (TextUtils.equals(newResolution, getString(R.string.switch_biaoqing))) {
                        SharedPrefs.put("choiceId", "3");
                        if (silentSwitch || !resolutionChanged) {
                            break;
                        }
                        resolutionChanged = false;
                        controller.showToast(getString(R.string.swich_resolutionInfo_gaoqing));
                        if (!(settingDialog != null && settingDialog.isAdded())) {
                            break;
                        }
                    } else if (TextUtils.equals(newResolution, getString(R.string.switch_liuchang))) {
                        SharedPrefs.put("choiceId", "4");
                        if (silentSwitch || !resolutionChanged) {
                            break;
                        }
                        resolutionChanged = false;
                        controller.showToast(getString(R.string.swich_resolutionInfo_gaoqing));
                        if (!(settingDialog != null && settingDialog.isAdded())) {
                            break;
                        }
                    } else {
                        // A matched name that fits none of the resources saves only "choicedName"
                        // and no id.
                        break;
                    }

                    // Reached only after a success toast while the settings dialog is added.
                    settingDialog.updateResolutionStatus(true);
                    break;
                }
                // found stays false only when no cached entry has the reported rate.
                if (!found && controller != null) {
                    resolutionChanged = false;
                    controller.showToast(getString(R.string.game_runing_definition_fail));
                    if (settingDialog != null && settingDialog.isAdded()) {
                        settingDialog.updateResolutionStatus(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug(scene);


    }

    @Override
    protected void onStart() {
        if (videoView != null) {
            lastStartTime = System.currentTimeMillis();
            videoView.onStart();
        }

        super.onStart();
    }

    @Override
    protected void onStop() {
        if (videoView != null) {
            videoView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onPrepare() {


    }

    @Override
    public void onReconnect() {

        if (exited) return;

        if (!loadingVisible && videoView != null) {
            LogUtil.debug("CloudGameActivity", "开始进行断网重连");
            onConnected();
            lastStartTime = System.currentTimeMillis();
            videoView.reconnection();
        }

    }

    /** 弹框“继续/重试”：立即断线重连。 */
    @Override
    public void onRetryRequested() {
        // Unlike onReconnect, this ignores loadingVisible and reconnects whenever a view exists.
        if (exited || videoView == null) return;
        onConnected();
        lastStartTime = System.currentTimeMillis();
        videoView.reconnection();
    }

    /** 弹框“重新启动”：按重试方式重新进入加载页。 */
    @Override
    public void onRetryDelayed(int retryMode) {
        if (exited) return;
        // cloudGameType is passed together with the chosen retry mode.
        restartGame(cloudGameType, retryMode);
    }

    /** 排队弹框“继续等待”：重新开始等待计时。 */
    @Override
    public void onRefreshRequested() {
        if (exited) return;
        // The controller's countdown resumes even though this activity is not paused.
        controller.resumeCountdown();
    }

    @Override
    public void onNetworkRetry(boolean serverError) {
        onRetryRequested();
    }

    @Override
    public void onExitRequested() {
        if (exited) return;

        exitPlay(false);
    }

    /** 移动网络下断线：提示切到 4G 后再重连。 */
    void showReconnectTip() {
        // Unlike onConnected, this leaves loadingVisible unchanged, so onReconnect's check is not
        // affected.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingText.setText(getText(R.string.runing_game_wifi_change_4g));
    }

    /** 点击画面时收起清晰度提示。 */
    void onUserTouch() {
        // Safe to call before initViews has run, because it checks for null first.
        if (resolutionLayout != null) {
            resolutionLayout.setVisibility(View.GONE);
        }
    }

    void showPlayTimeTip() {
        // Delegates to the parent's remaining-time tip.
        showRemainTimeTip();
    }

    @Override
    public void onConnected() {

        if (exited) return;

        if (super.loadingLayout.getVisibility() != View.VISIBLE) {
            LogUtil.debug("CloudGameActivity", "显示加载进度");
            loadingVisible = true;
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(getText(R.string.name_runing_game_loding));
        }
    }

    @Override
    public void onPlayStart() {
        if (exited) return;

        if (videoView != null) {
            LogUtil.debug("CloudGameActivity", "开始游戏");
            lastStartTime = System.currentTimeMillis();
            videoView.play();
        }
    }

    @Override
    public void onFinish() {
        if (videoView != null) {
            videoView.entryQueue();
        }
    }
}
