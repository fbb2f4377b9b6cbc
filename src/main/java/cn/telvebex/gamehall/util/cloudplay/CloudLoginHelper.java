/*
 * Starts a fresh auth-flag query, passing no callback for its result.
 */
package cn.telvebex.gamehall.util.cloudplay;

/**
 * 云登录（快捷登录授权）：进入游戏时刷新本次会话的授权标记。
 */
public class CloudLoginHelper {

    public static void init() {
        new CloudAuthManager().queryAuthFlag(null);
    }
}
