package cn.telvebex.gamehall.config;

/**
 * 接口路径。原值不在代码中，这里是同一主机上的占位路径。
 */
public class ApiPaths {

    /** 抽样比例 */
    public static final String PERCENTAGE = "user/userService/percentage";

    /** 按游戏类型取云游戏地址（排队入口） */
    public static final String ADDRESS_FOR_GAME_TYPE = "user/queueUp/addressForGameType";

    /** 支付结果页：下单时作为 pageUrl 上送，支付完成后 WebView 跳回此地址 */
    public static final String payPageUrl = "https://www.h5portal.example/middleh5/payResult";
}
