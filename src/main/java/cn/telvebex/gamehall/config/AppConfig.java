/*
 * Keeps one shared set of runtime switches and account values in public fields that callers read
 * and write directly, with no locking or persistence here. LoginTask checks tokenLoginEnabled,
 * which starts true; setting it false sends login straight to phone login.
 */
package cn.telvebex.gamehall.config;

/**
 * 运行时开关与账号相关配置（单例）
 */
public class AppConfig {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    /** 会话中有 token 与城市码时走 token 登录（亦即快速登录） */
    public boolean tokenLoginEnabled = true;

    /**
     * Unlike tokenLoginEnabled, every field from here on starts at Java defaults: null, zero or
     * false.
     */
    public String userAgent;
    public String clientIp;
    public String clientDownloadUrl;
    public String clientPackage;
    public String cloudUrl;
    public String downloadCode;
    public String memberCode;
    public String timeLackingMode;

    /** 会员套餐类型：1 仅"0"，2 仅"1"，3 两者，0 无 */
    public int vipType;
    public int memberStatus;

    public boolean vipEnabled;
    public boolean authorized;
    public boolean clientEnabled;
    public boolean cloudAuthFlag;
    public boolean cloudLoginAuthorized;
    public boolean confirmed;
    public boolean skipPrompt;
    public boolean displayDelay;
    public boolean flowEntranceSwitch;
    public boolean flowPromptSwitch;
    public boolean fullScreenMode;
    public boolean hideNavigationBar;
    public boolean navigationBarShown;
    public boolean isDownloadListLoaded;
    public boolean isIpv6;
    public boolean needToastIpv6;
    public boolean latencyReported;
    public boolean mobileDataWarned;
    public boolean mobileStartEnabled;
    public boolean mobileTipEnabled;
    public boolean mobileTipShown;
    public boolean saasSdkInited;
    public boolean sdkEnabled;
    public boolean showPing;
    public boolean x86Supported;
}
