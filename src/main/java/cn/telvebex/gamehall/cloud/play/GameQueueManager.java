/*
 * Drives the queue flow for starting a cloud game. startQueue picks a start request by cloud game
 * type: type 8 goes to the gameStart endpoint, others to an address or line-switch request. The
 * response callbacks then poll queue status through queryByGameType. Shared progress lives in
 * static fields of CloudGamePlayManager (playingCount, freeQueue, queueIndex), which this class
 * resets at the start of each run, and in the queueing flag, which PollTask checks before each
 * poll. Listener fields receive results from the callback classes, and callbacks that find them
 * null skip notification. Leaving the queue uses a different endpoint per type.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.ApiPaths;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.ChangeForFreeQueue;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.AddressForGameTypeResponse;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.model.bean.rsp.game.AheadQueueInfo;
import cn.telvebex.gamehall.model.bean.rsp.vip.OtherNoQueueGameBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.QueryGameQueueUpInfoBeen;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserVipInfoBeen;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;
import cn.telvebex.gamehall.widget.weakhandler.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameQueueManager {
    QueueListener listener;
    /**
     * Reset to -1 by startQueue and startPolling before a new run.
     */
    int retryCount = -1;
    private final String defaultType = "1";
    private String gameId;
    private int cloudGameType;
    private boolean playTypeFlag;
    private String cloudChannel;
    WeakHandler dialog;
    /**
     * Read once from the app config when the manager is built; later config changes do not affect
     * an existing manager.
     */
    final int pollInterval = AppConfig2.getInstance().queuePollInterval;
    /**
     * Shares this manager's queueing and queryAgain flags; each run does at most one status query.
     */
    Runnable pollRunnable = new PollTask(this);
    /**
     * While false, PollTask returns without querying; quitQueue clears it, and PollTask clears it
     * when the network is down.
     */
    boolean queueing;
    /**
     * When true, PollTask passes it on so the query for types other than 8 adds queryQueueType
     * "1".
     */
    boolean queryAgain;
    QueueStateListener stateListener;

    public GameQueueManager() {
    }

    /**
     * Leaves stateListener null until setStateListener; gameIds is stored as the single game id
     * sent in queries.
     */
    public GameQueueManager(QueueListener listener, String gameIds, String channel,
                            WeakHandler dialog, int loadedType, boolean playType) {
        this.listener = listener;
        this.gameId = gameIds;
        this.dialog = dialog;
        this.cloudGameType = loadedType;
        this.playTypeFlag = playType;
        this.cloudChannel = channel;
    }

    /**
     * Builds a manager with no listener or dialog, so callbacks that check the listener notify no
     * one.
     */
    public GameQueueManager(int type, String gameId, String channel, boolean playType) {
        this.gameId = gameId;
        this.cloudGameType = type;
        this.playTypeFlag = playType;
        this.cloudChannel = channel;
    }

    /**
     * Status query for type 8; playTypeFlag true is sent as "0" and false as "1".
     */
    public void queryGameQueue() {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("playType", playTypeFlag ? "0" : "1");
        CloudApiClient.getInstance().postJson("user/consoleGameQueue/queryQueue",
                params, QueryGameQueueUpInfoBeen.class, new QueueCallback(this));
    }

    /**
     * Submits a BI record and queues an error log with the given http code; playTime goes into a
     * BI field as given.
     */
    void reportLaunchError(final GameDetail game, final String httpCode, final String playTime) {
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(httpCode)
                .rese1(AppConfig2.getInstance().sessionId)
                .network(AppConfig2.getInstance().networkType)
                .rese9(playTime)
                .gameId(game.gameId)
                .rese2(CloudGamePlayManager.getCloudGameType(game) + "")
                .rese10("err5")
                .submit();
        GameErrorLogInfo errorLog = new GameErrorLogInfo("", httpCode, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLog);
    }

    /**
     * notifyListener is handed to GameTypeAddressCallback along with the game.
     */
    private void requestAddress(final GameDetail game, final boolean notifyListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", game.gameId);
        params.put("cloudChannel", game.cloudChannel);
        CloudApiClient.getInstance().postJson(ApiPaths.ADDRESS_FOR_GAME_TYPE, params,
                AddressForGameTypeResponse.class, new GameTypeAddressCallback(this, game, notifyListener));
    }

    /**
     * The flag false sends the address request and true the line switch; startQueue passes false
     * on a first start and true otherwise.
     */
    private void startByArch(GameDetail game, boolean notifyListener, boolean x86) {
        if (!x86) {
            LogUtil.log("CloudGameActivity", "当前游戏支持x86");
            requestAddress(game, notifyListener);
        } else {
            LogUtil.log("CloudGameActivity", "当前游戏不支持");
            switchLine(game, notifyListener);
        }
    }

    /**
     * Like reportLaunchError, but for the gameStart request, with its path and type "8" fixed in
     * the BI record.
     */
    void reportLaunchErrorById(String gameId, String httpCode) {
        new SimpleBIInfo.Creator("playerror", "启动游戏报错")
                .rese8("启动游戏报错")
                .rese6("")
                .reason(httpCode)
                .rese1(AppConfig2.getInstance().sessionId)
                .network(AppConfig2.getInstance().networkType)
                .rese9("user/consoleGameQueue/gameStart")
                .gameId(gameId)
                .rese2("8")
                .rese10("err5")
                .submit();
        GameErrorLogInfo errorLog = new GameErrorLogInfo("", httpCode, "play按钮");
        ErrorLogReporter.getInstance().addErrorLog(errorLog);
    }

    /**
     * Clears any free-queue offer so one from an earlier run does not survive into this one;
     * LaunchCallback rebuilds it from the response. The switchLine argument becomes
     * LaunchCallback's notify flag.
     */
    private void requestGameStart(String gameId, boolean playType, boolean switchLine) {
        CloudGamePlayManager.freeQueue = null;
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("playType", playType ? "0" : "1");
        CloudApiClient.getInstance().postJson("user/consoleGameQueue/gameStart",
                params, AddressForGameTypeResponse.class, new LaunchCallback(this, gameId, switchLine));
    }

    /**
     * Resets playingCount and freeQueue before asking for a line switch from current line type
     * "1".
     */
    private void switchLine(GameDetail game, boolean notifyListener) {
        CloudGamePlayManager.playingCount = -1;
        CloudGamePlayManager.freeQueue = null;
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", game.gameId);
        params.put("currLineGameType", "1");
        CloudApiClient.getInstance().postJson("user/gameQueueUp/v1.0.0.4/lineSwtich",
                params, AheadQueueInfo.class,
                new AheadQueueCallback2(this, game, notifyListener));
    }

    /**
     * Type 8 uses queryGameQueue and ignores queryAgain; any other type forwards queryAgain to
     * queryHaimaQueue. LaunchCallback and PollTask call this with no argument or with the owner's
     * flag.
     */
    void queryByGameType(boolean... queryAgain) {
        if (cloudGameType == 8) {
            LogUtil.log("CloudGameActivity", "LightPlay游戏");
            queryGameQueue();
        } else {
            LogUtil.log("CloudGameActivity", "海马游戏");
            queryHaimaQueue(queryAgain);
        }
    }

    /**
     * Exit request for types other than 8; ExitQueueCallback handles the answer.
     */
    private void quitHaimaQueue(final String gameId) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        CloudApiClient.getInstance().postJson("user/queueUp/quitQueue",
                params, BaseRspBean.class, new ExitQueueCallback(this));
    }

    private void queryHaimaQueue(boolean... queryAnotherType) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("cloudChannel", cloudChannel);
        // Only a first element of true adds queryQueueType "1"; no argument or false sends the
        // plain query.
        if (queryAnotherType != null && queryAnotherType.length > 0 && queryAnotherType[0]) {
            LogUtil.log("CloudGameActivity", "重新看广告免排队轮询");
            params.put("queryQueueType", "1");
        }
        CloudApiClient.getInstance().postJson("user/queueUp/queryQueue",
                params, QueryGameQueueUpInfoBeen.class, new QueueStatusCallback(this));
    }

    /**
     * Exit request for type 8.
     */
    private void quitLightPlayQueue(String gameId) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        CloudApiClient.getInstance().postJson("user/consoleGameQueue/quitQueue",
                params, BaseRspBean.class, new QuitQueueCallback(this));
    }

    public void setStateListener(QueueStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The VipCallback is handed to VipInfoCallback, which delivers the result.
     */
    public void queryVipRights(GameDetail game, VipCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", game.gameId);
        CloudApiClient.getInstance().postJson("member/memberights/v1.0.1.5/queryMemberRightsAndTime",
                params, UserVipInfoBeen.class, new VipInfoCallback(this, callback));
    }

    /**
     * Listeners should be set before this call. Each call resets retryCount, playingCount and
     * freeQueue first so state from an earlier run does not leak in, and isFromBI becomes the
     * notify flag of the start callbacks.
     */
    public void startQueue(GameDetail game, boolean isFromBI,
                           boolean playType, boolean isPlayBackPlay) {
        retryCount = -1;
        CloudGamePlayManager.playingCount = -1;
        CloudGamePlayManager.freeQueue = null;
        LogUtil.log("CloudGameActivity", "轮询时间" + pollInterval);
        // Type 8 records 8 as queueIndex and posts gameStart.
        if (this.cloudGameType == 8) {
            LogUtil.log("CloudGameActivity", "当前是LightPlay游戏");
            CloudGamePlayManager.queueIndex = cloudGameType;
            requestGameStart(game.gameId, playType, isFromBI);
        } else {
            LogUtil.log("CloudGameActivity", "当前是海马游戏查存档");
            // queueIndex holds the computed type, but the else branch below overrides it with 1.
            int type = CloudGamePlayManager.queueIndex = CloudGamePlayManager.getCloudGameType(game);
            // 类型 7 仅在 SDK 支持时直接启动，否则切换线路
            if (!isPlayBackPlay && (type != 7 || CloudGamePlayManager.isSdkSupported())) {
                LogUtil.log("CloudGameActivity", "--------------------------------------------->首次进来");
                startByArch(game, isFromBI, false);
            } else {
                LogUtil.log("CloudGameActivity", "------------------------------------------->switchLine");
                CloudGamePlayManager.queueIndex = 1;
                startByArch(game, isFromBI, true);
            }
        }
    }

    public void getRecommendGames(String gameId) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        CloudApiClient.getInstance().postJson("game/gameDetail/v1.0.0.2/getRecommendGamesById",
                params, OtherNoQueueGameBeen.class, new OtherGamesCallback(this));
    }

    /**
     * Type 8 is sent as cloudGameType "1", every other type as "0".
     */
    public void retryQueue(String gameId, int type, RetryCallback listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("cloudGameType", type == 8 ? "1" : "0");
        CloudApiClient.getInstance().postJson("user/gameQueueUp/retryQueue",
                params, AheadQueueInfo.class, new AheadQueueCallback(this, listener));
    }

    /**
     * Same line-switch request as switchLine, keyed by id only, with AheadQueueNoRetryCallback
     * handling the answer.
     */
    public void switchLineById(String gameId, boolean showLaunchDialog) {
        CloudGamePlayManager.playingCount = -1;
        CloudGamePlayManager.freeQueue = null;
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("currLineGameType", "1");
        CloudApiClient.getInstance().postJson("user/gameQueueUp/v1.0.0.4/lineSwtich",
                params, AheadQueueInfo.class, new AheadQueueNoRetryCallback(this, showLaunchDialog));
    }

    public void setQueueing(boolean queueing) {
        this.queueing = queueing;
    }

    /**
     * Resets retryCount and runs one status query right away; the optional flag reaches
     * queryHaimaQueue.
     */
    public void startPolling(boolean... queryAgain) {
        retryCount = -1;
        queryByGameType(queryAgain);
    }

    /**
     * Clears queueing before the exit request so a pending PollTask run does nothing; the endpoint
     * depends on the type given at construction.
     */
    public void quitQueue(String gameId) {
        LogUtil.log("CloudGameActivity", "------------------------------------------->退出游戏排队");
        queueing = false;
        if (cloudGameType == 8) {
            quitLightPlayQueue(gameId);
        } else {
            quitHaimaQueue(gameId);
        }
    }

    public void setPlayType(boolean type) {
        this.playTypeFlag = type;
    }

    /**
     * Receives queue progress from the callback classes; onQueueStatus gets the values
     * LaunchCallback stores in playingCount.
     */
    public interface QueueListener {
        void onQueueStatus(int status);
        void onQueueInfo(QueryGameQueueUpInfoBeen.ResultDataBean info);
        void onInstanceFull(boolean isRetry);
        void onQueueQuit();
        void onStartFailed();
        void onFreeQueueChanged(ChangeForFreeQueue queue);
        void onRecommendGames(ArrayList<GameDetail> list);
        void onRequeue();
        void onPlayableChanged(boolean canPlay);
        void onReset();
    }

    public interface RetryCallback {
        void onRetryFinished();
    }

    public interface VipCallback {
        void onVipInfo(UserVipInfoBeen data);

        void onVipFailed();
    }

    /**
     * Set through setStateListener to receive queue lifecycle events.
     */
    public interface QueueStateListener {
        void onQueueStart();
        void onQueueEnd();
        void onQueueCancel();
        void onFreeQueueUpdated(ChangeForFreeQueue queue);
        void onPlayableUpdated(boolean canPlay);
    }
}
