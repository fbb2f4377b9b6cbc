/*
 * Holds one shared object of start parameters and per-session cloud game data as public mutable
 * fields, grouped into device and API, session and BI, and start parameter sections. Readers such
 * as LatencyReporter fetch values through getInstance at the moment they need them, so a field
 * changed elsewhere is seen on the next read. Nothing here validates, copies or resets values;
 * session fields keep their last value until other code overwrites them.
 */
package cn.telvebex.gamehall.config;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动参数与云游戏会话的运行时数据（单例）
 */
public class AppConfig2 {

    /**
     * Built when the class loads, so getInstance never returns null and all callers share this one
     * object.
     */
    private static final AppConfig2 instance = new AppConfig2();

    public static AppConfig2 getInstance() {
        return instance;
    }

    /** 时段上报配置：上报周期(s)、最小时长、开始/结束时间 "HH:mm" */
    public static class LatencyConfig {
        /**
         * Per the class comment reportCycle is in seconds; startTime and endTime stay as "HH:mm"
         * strings, so any parsing falls to the code reading them.
         */
        public long reportCycle;
        public long minimumTime;
        public String startTime;
        public String endTime;
    }

    // 设备与接口
    public String deviceId;
    public String mujiBaseUrl;
    public String packageId;
    public String networkType;
    public String ipType;
    public String phoneRegex;
    public String requiredStartParam;
    /**
     * Starts as an empty list rather than null, so entries can be added straight away; the element
     * type matches GameErrorLogBean's list.
     */
    public List<GameErrorLogInfo> errorInfos = new ArrayList<>();

    // 会话与 BI
    public String sessionId;
    public String userId;
    public String gameId;
    public String biChannel;
    public String biProduct;
    public String biSource;
    public String biSourceTag;
    public String channelCode;
    /**
     * LatencyReporter sends this as rese1 of each latency event, so that field is null there if
     * this is never assigned.
     */
    public String channelId;
    public String phoneType;
    public String rese1Value;
    public String rese2Value;
    public String reportSource;
    public String guestUserId;
    public String type1Cid;
    public String type3Cid;
    public String currentCid;
    public String streamingCid;
    public String tempId;
    public String gameState;
    public String gameTypeLabel;
    public String vipMessageFlag;
    public String defaultRoute;
    public String woodFlag;
    public String woodMode;
    public int cloudGameType = -1;
    public int beforeType;
    public int startType;
    public int serviceType;
    public int queueCount;
    public int netDelay;
    public int playMode;
    public int saasChannelFlag;
    public String portrait;
    public GameDetail currentGame;
    public GameDetail pendingGameDetail;
    /**
     * Null until assigned; no default config is built here.
     */
    public LatencyConfig latencyConfig;
    public long gameStartTime;
    public long lineSwitchTime;
    public long loadStartTime;
    public long loadElapsed;
    public long extraDelay;
    public long lastPlayStamp;
    public long totalPlayTime;
    public long totalQueueTime;
    public long totalWaitTime;

    // 启动参数
    public boolean isCanGetFreeTime;
    /** 排队轮询间隔（ms），启动参数 queryQueueInterval 下发前的默认值 */
    public int queuePollInterval = 5000;
    /** 启动超时（s），-1 关闭；retryStartTimeout 为再玩一次时的超时 */
    public int startTimeout = -1;
    public int retryStartTimeout = -1;
    public int saasWaitSeconds;
    public int x86WaitSeconds;
    public int quickGameWaitMs;
    /** x86 启动超时（s）与其开关，-1 关闭；启动参数未下发时关闭 */
    public int startupTimeout;
    /**
     * Defaults to -1 like startTimeout and retryStartTimeout, while startupTimeout itself defaults
     * to 0.
     */
    public int timeoutMode = -1;
    public int loadingSecondsType1;
    public int loadingSecondsType3;
    public int lightPlayLoadTime;
    /** 会员游戏试玩时长（分钟） */
    public int trialMinutes;
    public int userTimeMonthly;
    public int experienceTime;
    public int gpsPromptTime;
    public int defaultGameRoute;
    public int nonCopyrightTryTime;
    public int leftTimeCountDown;
    public int orderPageTime;
    public String memberButtonText;
    public String flowOrderPage;
    public String gameNoviceGuide;
    public String attendanceSwitch;
    public String noCopyrightGameStore;
    public String vipGamingTips;
    public String nonVipGamingTips;
    public String serverVersion;
    public String wabpGetUseInfo;
    public String miniprogramAppId;
    public String miniprogramArticleUrl;
    public String miniprogramThemeUrl;
    public String lightPlayStartDesc;
    public String archiveLogicFlag;
    public String hasOnlyPhonePay;
    public String cloudNotice;
    public String copyrightNotice;
    public String nonCopyrightNotice;
    public String freeTimeSwitch;
    public String guideSwitch;
    public String initProgressSwitch;
    public String promoteSwitch;
    public String queueTipSwitch;
}
