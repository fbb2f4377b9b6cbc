/*
 * Keeps one process-wide record of the current user: account fields, the login result and a
 * pending callback. login stores the callback, then asks the host through the SDK's static login
 * hook to show its login page; isLoggedIn treats any nonzero userId as signed in.
 */
package cn.telvebex.gamehall.util.login;

import android.content.Context;

import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.sdk.MiguGameSdk;

/**
 * 当前登录用户（单例）。宿主经 setMiguGameInfo 传入的账号信息与登录接口的结果都存在这里。
 */
public class LoginManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public String phone;
    public long userId;
    /** 宿主的 token（checkTokenForJSZT 的 token） */
    public String nickname;
    /** 宿主的城市码（checkTokenForJSZT 的 cityCode） */
    public String token;
    /** 宿主的 cmccToken（checkTokenTemp） */
    public String account;
    /** 头像地址 */
    public String area;
    /** 昵称 */
    public String gameId;
    /** 登录完成后要继续的操作 */
    public LoginSuccessCallback callback;
    public AuthLoginInfo loginInfo;

    public boolean isLoggedIn() {
        // Zero means signed out; any other value, even a negative one, counts as signed in.
        return userId != 0;
    }

    public AuthLoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * 需要登录时记下要继续的操作，并请宿主显示登录页；宿主登录后调用 setMiguGameInfo 完成登录。
     */
    public void login(Context context, LoginSuccessCallback successCallback) {
        // Stored before the host is asked, and it replaces any earlier callback.
        callback = successCallback;
        // With no hook registered, no login page is shown, but the callback stays stored.
        if (MiguGameSdk.mLoginCallback != null) {
            MiguGameSdk.mLoginCallback.login();
        }
    }
}
