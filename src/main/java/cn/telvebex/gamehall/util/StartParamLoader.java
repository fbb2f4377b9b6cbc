/*
 * Loads the app's start parameters, a list of key/content pairs, and writes them into AppConfig,
 * AppConfig2 and AppConstants. loadStartParams first applies the copy cached in SharedPrefs, then
 * posts a request whose result arrives at StartParamCallback. On success that callback caches and
 * re-applies the fresh list. On failure it calls scheduleRetry, which reruns loadStartParams
 * through RetryTask after 10 seconds while AppConfig2.requiredStartParam is empty. init starts the
 * IPv6 check on its own thread, and setCallback registers the listener told of each request's
 * outcome.
 */
package cn.telvebex.gamehall.util;

import android.os.Handler;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.config.AppConstants;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.model.bean.entity.HostAddressBeen;
import cn.telvebex.gamehall.model.bean.entity.HostAddressRspBeen;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;

import com.google.gson.Gson;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartParamLoader {
    /**
     * Names of start-parameter keys. applyStartParams matches string literals in its switch, not
     * these fields, so editing a value here does not change matching. Keys with no case there,
     * such as websocketUrl or reviewStatus, are ignored.
     */
    private final String websocketUrlKey = "websocketUrl";
    private final String archiveUrlKey = "archiveUrl";
    private final String canGetNewTimeKey = "canGetNewTime";
    private final String userTimeMonthlyKey = "userTimeMonthly";
    private final String appErrorMsgUrlKey = "appErrorMsgUrl";
    private final String upLogTimeKey = "upLogTime";
    private final String isNeedToToastIpv6Key = "isNeedToToastIPV6";
    private final String isDisplayDelayKey = "isDisplayDelay";
    private final String cmccPhoneRegexKey = "cmccPhoneRegex";
    private final String memberButtonTextKey = "memberButtonText";
    private final String flowEntranceSwitchKey = "flowEntranceSwitch";
    private final String gameTrialPlayTimeKey = "gameTrialPlayTime";
    private final String experienceTimeKey = "experienceTime";
    private final String flowPromptSwitchKey = "flowPromptSwitch";
	private final String gpsPromptTimeKey = "gpsPromptTime";
    private final String adSwitchAndroid904Key = "ad_switch_android_904";
    private final String adShowTimeKey = "ad_show_time";
    private final String defaultGameRouteKey = "defaultGameRoute";
    private final String armOverTimeKey = "armOverTime";
    private final String armOverTime2Key = "armOverTime2";
    private final String x86OverTime2Key = "x86OverTime2";
    private final String x86OverTimeKey = "x86OverTime";
    private final String flowOrderPageKey = "flowOrderPage";
    private final String nonCopyrightTryTimeKey = "nonCopyrightTryTime";
    private final String gameNoviceGuideKey = "gameNoviceGuide";
    private final String attendanceSwitchKey = "attendanceSwitch";
    private final String noCopyrightGameStoreKey = "no_copyright_game_store";
    private final String leftTimeCountDownKey = "leftTimeCountDown";
    private final String vipGamingTipsKey = "vipGamingTips";
    private final String nonVipGamingTipsKey = "nonVipGamingTips";
    private final String lightPlayOverTimeKey = "lightPlayOverTime";
    private final String serverVersionKey = "serverVersion";
    private final String orderPageTimeKey = "orderPageTime";
    private final String wabpGetUseInfoKey = "wabpGetUseInfo";
    private final String reviewStatusKey = "reviewStatus";
    private final String queryQueueIntervalKey = "queryQueueInterval";
    private final String miniprogramAppIdKey = "miniprogramAppId";
    private final String miniprogramArticleUrlKey = "miniprogramArticleUrl";
    private final String miniprogramThemeUrlKey = "miniprogramThemeUrl";
    private final String lightPlayStartDescKey = "lightPlayStartDesc";
    private final String archiveLogicFlagKey = "archiveLogicFlag";
    private final String visitorTrialSwitchKey = "visitorTrialSwitch";
    private final String miniGameShowFlagKey = "miniGameShowFlag";
    private final String hasOnlyPhonePayKey = "hasOnlyPhonePay";
    /**
     * Digits only, with no sign, so "-5" and "1.5" fail and the numeric cases skip negative and
     * fractional values. The * also matches "", which isNumeric rules out first.
     */
    private Pattern numericPattern = Pattern.compile("^[0-9]*$");
    /**
     * Created on the first retry and bound to the looper of the thread that first calls
     * scheduleRetry.
     */
    private Handler handler;
    /**
     * One callback object serves every request this loader makes.
     */
    private ApiCallback responseListener = new StartParamCallback(this);
    /**
     * Package-private so StartParamCallback can read it. Null means nobody is notified.
     */
    StartParamListener callback;

    public StartParamLoader() {
    }

    /**
     * Entries are applied in list order, so a key that appears twice keeps its last value, and
     * null entries are skipped. Keys absent from the list leave their config fields unchanged,
     * which lets the network list overlay the cached one.
     */
    void applyStartParams(List<HostAddressBeen> list) {
        for (HostAddressBeen hostAddressBeen : list) {
            if (hostAddressBeen != null) {
                String content = hostAddressBeen.content;
                // keyName must be non-null, since a switch on a null String throws
                // NullPointerException.
                switch (hostAddressBeen.keyName) {
                    case "canGetNewTime":
                        // Inverted: content "0" means free time can be claimed, and any other
                        // value, null included, means it cannot.
                        AppConfig2.getInstance().isCanGetFreeTime = TextUtils.equals(content, "0");
                        LogUtil.debug("mIsCanGetFreeTime", (new StringBuilder("是否可以领取体验时长")).append(AppConfig2.getInstance().isCanGetFreeTime).toString());
                        break;

                    case "userTimeMonthly":
                        if (isNumeric(content)) {
                            // ValueParser.parseInt returns 0 for a digit string beyond int range,
                            // e.g. "99999999999", so such a value is stored as 0.
                            AppConfig2.getInstance().userTimeMonthly = ValueParser.parseInt(content);
                        }
                        break;

                    case "appErrorMsgUrl":
                        // The URL is stored before ErrorLogReporter.addErrorLog is called, so the
                        // new value is already in AppConfig2 when that call runs.
                        AppConfig2.getInstance().mujiBaseUrl = content;
                        ErrorLogReporter.getInstance().addErrorLog(null);
                        break;

                    case "upLogTime":
                        try {
                            // Seconds to milliseconds as a long, e.g. "30" gives 30000. Empty or
                            // non-numeric text parses to 0 and sets the interval to 0.
                            int i = ValueParser.parseInt(content);
                            AppConstants.upLogInterval = i * 1000L;
                        } catch (NumberFormatException numberformatexception) {
                            LogUtil.error(numberformatexception);
                        }
                        break;

                    case "isNeedToToastIPV6":
                        // This flag and the two flow switches are true only for the exact text
                        // "1". Null or any other value sets them false.
                        AppConfig.getInstance().needToastIpv6 = TextUtils.equals(content, "1");
                        break;

                    case "isDisplayDelay":
                        // Here "0" turns displayDelay on, the opposite of the "1" switches around
                        // it.
                        AppConfig.getInstance().displayDelay = TextUtils.equals(content, "0");
                        break;

                    case "cmccPhoneRegex":
                        // This and the other unguarded string keys are assigned even when content
                        // is empty or null, so an empty value clears them. The keys further down
                        // that check TextUtils.isEmpty keep their old value instead.
                        AppConfig2.getInstance().phoneRegex = content;
                        break;

                    case "memberButtonText":
                        AppConfig2.getInstance().memberButtonText = content;
                        break;

                    case "flowEntranceSwitch":
                        AppConfig.getInstance().flowEntranceSwitch = TextUtils.equals(content, "1");
                        break;

					case "flowPromptSwitch":
						AppConfig.getInstance().flowPromptSwitch = TextUtils.equals(content, "1");
						break;

                    case "gameTrialPlayTime":
                        if (isNumeric(content)) {
                            // Stored unscaled, unlike experienceTime below.
                            AppConfig2.getInstance().trialMinutes = ValueParser.parseInt(content);
                        }
                        break;

                    case "experienceTime":
                        if (isNumeric(content)) {
                            int i1 = ValueParser.parseInt(content);
                            // Minutes to milliseconds in int arithmetic: "5" gives 300000, and
                            // values above 35791 overflow the int.
                            AppConfig2.getInstance().experienceTime = i1 * 60 * 1000;
                        }
                        break;

					case "gpsPromptTime":
						if (!TextUtils.isEmpty(content)) {
							try {
								// Only emptiness is checked, so non-numeric text parses to 0
								// through ValueParser and is stored as 0.
								LogUtil.debug("PS弹框提示周期", Integer.valueOf(ValueParser.parseInt(content)));
								AppConfig2.getInstance().gpsPromptTime = ValueParser.parseInt(content);
							} catch (Exception e) {
								LogUtil.debug("TAG", "类型转换失败");
							}
						}
						break;

                    case "defaultGameRoute":
                        if (AppUtils2.isDigits(content)) {
                            AppConfig2.getInstance().defaultGameRoute = ValueParser.parseInt(content);
                        }
                        break;

                    case "armOverTime":
                        if (isNumeric(content)) {
                            // armOverTime and armOverTime2 fill separate fields, both unscaled.
                            AppConfig2.getInstance().startTimeout = ValueParser.parseInt(content);
                        }
                        break;

                    case "x86OverTime":
                    case "x86OverTime2":
                        // Both x86 keys write the same field, so whichever comes later in the list
                        // wins.
                        if (isNumeric(content)) {
                            AppConfig2.getInstance().x86WaitSeconds = ValueParser.parseInt(content);
                        }
                        break;

                    case "nonCopyrightTryTime":
                        if (isNumeric(content)) {
                            int j = ValueParser.parseInt(content);
                            // Only positive minutes are converted, so "0" keeps the previous
                            // value, while "3" gives 180000 ms.
                            if (j > 0) {
                                AppConfig2.getInstance().nonCopyrightTryTime = j * 60 * 1000;
                            }
                        }
                        break;

                    case "flowOrderPage":
                        AppConfig2.getInstance().flowOrderPage = content;
                        break;

                    case "gameNoviceGuide":
                        AppConfig2.getInstance().gameNoviceGuide = content;
                        break;

                    case "attendanceSwitch":
                        AppConfig2.getInstance().attendanceSwitch = content;
                        break;

                    case "no_copyright_game_store":
                        AppConfig2.getInstance().noCopyrightGameStore = content;
                        break;

                    case "armOverTime2":
                        if (isNumeric(content)) {
                            AppConfig2.getInstance().retryStartTimeout = ValueParser.parseInt(content);
                        }
                        break;

                    case "leftTimeCountDown":
                        if (isNumeric(content)) {
                            // leftTimeCountDown and orderPageTime are minutes converted to
                            // milliseconds, the same as experienceTime.
                            AppConfig2.getInstance().leftTimeCountDown = ValueParser.parseInt(content) * 60 * 1000;
                        }
                        break;

                    case "vipGamingTips":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().vipGamingTips = content;
                        }
                        break;

                    case "nonVipGamingTips":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().nonVipGamingTips = content;
                        }
                        break;

                    case "lightPlayOverTime":
                        if (isNumeric(content)) {
                            // Seconds to milliseconds: "15" gives 15000.
                            AppConfig2.getInstance().quickGameWaitMs = ValueParser.parseInt(content) * 1000;
                        }
                        break;

                    case "serverVersion":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().serverVersion = content;
                        }
                        break;

                    case "orderPageTime":
                        if (isNumeric(content)) {
                            AppConfig2.getInstance().orderPageTime = ValueParser.parseInt(content) * 60 * 1000;
                        }
                        break;

                    case "wabpGetUseInfo":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().wabpGetUseInfo = content;
                        }
                        break;

                    case "miniprogramAppId":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().miniprogramAppId = content;
                        }
                        break;

                    case "miniprogramArticleUrl":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().miniprogramArticleUrl = content;
                        }
                        break;

                    case "miniprogramThemeUrl":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().miniprogramThemeUrl = content;
                        }
                        break;

                    case "lightPlayStartDesc":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().lightPlayStartDesc = content;
                        }
                        break;

                    case "queryQueueInterval":
                        if (isNumeric(content)) {
                            // This case uses Integer.parseInt, so a digit string beyond int range
                            // throws NumberFormatException out of applyStartParams rather than
                            // becoming 0.
                            AppConfig2.getInstance().queuePollInterval = Integer.parseInt(content) * 1000;
                        }
                        break;

                    case "archiveLogicFlag":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().archiveLogicFlag = content;
                        }
                        break;

                    case "hasOnlyPhonePay":
                        if (!TextUtils.isEmpty(content)) {
                            AppConfig2.getInstance().hasOnlyPhonePay = content;
                        }
                        break;

                    default:
                        break;
                }
            }
        }

    }

    /**
     * True only for a non-empty string of ASCII digits. Null and "" give false.
     */
    private boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        } else {
            Matcher matcher = numericPattern.matcher(s);
            return matcher.matches();
        }
    }

    // 必要参数尚未取得时，10 秒后重新请求
    final void scheduleRetry() {
        // requiredStartParam is not written anywhere in this class.
        if (TextUtils.isEmpty(AppConfig2.getInstance().requiredStartParam)) {
            if (handler == null) {
                handler = new Handler();
            }
            // Each failure posts one new delayed RetryTask, and earlier posts are not cancelled,
            // so two quick failures queue two retries.
            handler.postDelayed(new RetryTask(this), 10000L);
        }
    }

    /**
     * 每次启动前的准备：后台检测接口域名是否为 IPv6
     */
    public void init() {
        // Returns at once, and the DNS lookup finishes later, so isIpv6 and ipType can still hold
        // their old values right after this call.
        new Thread(new Ipv6CheckTask()).start();
    }

    public void load() {
        // Same as reload(0): the request goes through postJson with the client's default timeout.
        reload(0);
    }

    /**
     * 先应用本地缓存的启动参数，再请求接口更新
     *
     * @param timeout 接口超时
     */
    public void loadStartParams(int timeout) {
        LogUtil.debug("getAppStartParam", "1");
        // The cached list comes from the last successful response. Applying it first gives usable
        // values before the network answers, and the response then overwrites every key it
        // contains.
        String oldCache = SharedPrefs.getString("appStartParam");
        if (!TextUtils.isEmpty(oldCache)) {
            Gson gson = new Gson();
            try {
                List list = (List) gson.fromJson(oldCache,
                        new HostAddressListToken(this).getType());
                if (list != null && !list.isEmpty()) {
                    applyStartParams(list);
                }
            } catch (Exception e) {
                // A corrupt cache is only logged, and the request below still runs.
                e.printStackTrace();
            }
        }
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        // Zero picks postJson, and any other value is passed to postWithTimeout.
        if (timeout != 0) {
            CloudApiClient.getInstance().postWithTimeout("game/system/getStartParams", baseRequestBean,
                    HostAddressRspBeen.class, timeout, responseListener);
        } else {
            CloudApiClient.getInstance().postJson("game/system/getStartParams", baseRequestBean,
                    HostAddressRspBeen.class, responseListener);
        }
    }

    public void setCallback(StartParamListener startParamListener) {
        callback = startParamListener;
    }

    /**
     * 手动刷新方法
     *
     * @param timeout 接口超时
     */
    public void reload(int timeout) {
        loadStartParams(timeout);
    }

    /**
     * Listener told of each start-parameter request's outcome. fail comes after a connection error
     * or an error response; success comes after any success response, even one with no usable
     * list.
     */
    public interface StartParamListener {

        void fail();

        void success();
    }
}
