/*
 * Each network request in the login flow gets its own callback object that holds this task, and
 * that is how those callbacks reach userCallBack, tokenLoginType and requestUserInfo. The token
 * routes for an already logged-in user go through PercentageApi and a sampling gate first, while
 * the other routes post straight to a login endpoint.
 */
package cn.telvebex.gamehall.login.auth;

import android.text.TextUtils;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.net.CloudApiClient;
import cn.telvebex.gamehall.model.bean.req.BaseRequestBean;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.model.bean.rsp.login.UserInfoRsp;
import cn.telvebex.gamehall.sdk.SdkConfig;
import cn.telvebex.gamehall.sdk.UserCallBack;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.login.LoginManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Chooses the login route from the channel, the config flag and what LoginManager holds. Results go
 * to the LoginListener, userCallBack, EventBus and the session callback.
 */
public class LoginTask {

  public int phoneLoginType = 0;

  /**
   * Request codes equal to this make callbacks run and clear LoginManager.callback.
   */
  public int tokenLoginType = 1;

  /**
   * Set only by the second constructor and left null by the no-argument one, so the callbacks here
   * null-check it before each use.
   */
  UserCallBack userCallBack;

  public LoginTask() {
  }

  public LoginTask(UserCallBack userCallBack) {
    this.userCallBack = userCallBack;
  }

  /**
   * The response only updates LoginManager fields in UserInfoCallback, and failures are ignored
   * there.
   */
  final void requestUserInfo() {
    CloudApiClient.getInstance()
        .postJson("user/userService/userInfo", new BaseRequestBean(), UserInfoRsp.class,
            new UserInfoCallback(this));
  }

  /**
   * When LoginManager.account is empty this does nothing, and neither the listener nor any
   * callback is called. Otherwise the account is sent as the token, with ANDT added if missing:
   * account 123 becomes ANDT123, and ANDT123 stays as it is.
   */
  final void checkTokenTemp(int requestCode, final LoginListener listener) {
    if (!TextUtils.isEmpty(LoginManager.getInstance().account)) {
      HashMap<String, String> map = new HashMap<>();
      map.put(
          "token",
          LoginManager.getInstance().account.startsWith("ANDT") ? LoginManager
              .getInstance().account : "ANDT" + LoginManager.getInstance().account);

      CloudApiClient.getInstance()
          .postJson("user/userService/checkTokenTemp", map, LoginRspBean.class,
              new TokenTempCallback(this, listener, requestCode));
    }
  }

  /**
   * Silently does nothing when the nickname is empty; otherwise it sends the nickname as token and
   * LoginManager.token under cityCode.
   */
  final void checkTokenForJszt(int requestCode, final LoginListener listener) {
    if (!TextUtils.isEmpty(LoginManager.getInstance().nickname)) {
      HashMap<String, String> map = new HashMap<>();
      map.put("token", LoginManager.getInstance().nickname);
      map.put("cityCode", LoginManager.getInstance().token);

      CloudApiClient.getInstance()
          .postJson("user/userService/v1.0.3.0/checkTokenForJSZT", map, LoginRspBean.class,
              new JszTokenCallback(this, listener, requestCode));
    }
  }

  /**
   * Same as loginWithListener with no listener; results still reach userCallBack, the EventBus and
   * the session callback.
   */
  public void login(int requestCode) {
    loginWithListener(requestCode, null);
  }

  public void loginWithListener(final int requestCode, final LoginListener listener) {
    // On the channel equal to SdkConfig.MIGUC_CHANNEL no request is made: a non-zero userId counts
    // as logged in, and with userId 0 nothing at all is reported.
    if (SdkConfig.appChannel.equals(SdkConfig.MIGUC_CHANNEL)) {
      if (LoginManager.getInstance().userId != 0) {
        LoginEvent event = new LoginEvent();
        event.success = true;
        EventBus.getDefault().post(event);
        if (listener != null) {
          listener.success();
        }
        // The token request code resumes and clears the session callback without a login report,
        // while any other code records the report instead.
        if (requestCode == tokenLoginType) {
          if (LoginManager.getInstance().callback != null) {
            LoginManager.getInstance().callback.success();
            LoginManager.getInstance().callback = null;
          }
        } else {
          BiReporter.reportLoginEvent("2", 0L);
        }
      }
    } else {
      // Priority on this branch is nickname plus token first, then account, then phone; with none
      // of them set the call returns without any callback.
      if (AppConfig.getInstance().tokenLoginEnabled) {
        if (!TextUtils.isEmpty(LoginManager.getInstance().nickname) && !TextUtils
            .isEmpty(LoginManager.getInstance().token)) {
          // An already logged-in user re-checks the token only for the sampled share
          if (LoginManager.getInstance().isLoggedIn()
              && !TextUtils.isEmpty(LoginManager.getInstance().phone)
              && LoginManager.getInstance().userId != 0) {
            PercentageApi percentageApi = new PercentageApi();
            CheckTokenPercentageGate gate = new CheckTokenPercentageGate(this, requestCode,
                listener);
            percentageApi.requestPercentage(gate);
          } else {
            // Users who are not logged in, or who lack a phone or userId, always re-check the
            // token.
            checkTokenForJszt(requestCode, listener);
          }
        } else if (!TextUtils.isEmpty(LoginManager.getInstance().account)) {
          if (LoginManager.getInstance().isLoggedIn()
              && !TextUtils.isEmpty(LoginManager.getInstance().phone)
              && LoginManager.getInstance().userId != 0) {
            PercentageApi percentageApi = new PercentageApi();
            CheckTokenTempPercentageGate gate = new CheckTokenTempPercentageGate(this, requestCode,
                listener);
            percentageApi.requestPercentage(gate);
          } else {
            checkTokenTemp(requestCode, listener);
          }
        } else {
          // Same endpoint as the flag-off path, but the result goes to PhoneLoginFallbackCallback.
          if (!TextUtils.isEmpty(LoginManager.getInstance().phone)) {
            HashMap<String, String> tempPhoneMap = new HashMap<String, String>();
            tempPhoneMap.put("phone", LoginManager.getInstance().phone);
            CloudApiClient.getInstance()
                .postJson("user/userService/v1.0.0.9/createUserByPhone", tempPhoneMap,
                    LoginRspBean.class, new PhoneLoginFallbackCallback(this, listener, requestCode));
          }
        }
      } else {
        // With the flag off and no phone there is nothing to log in with, so the listener is never
        // called.
        if (TextUtils.isEmpty(LoginManager.getInstance().phone)) {
          return;
        }
        HashMap<String, String> phoneMap = new HashMap<String, String>();
        phoneMap.put("phone", LoginManager.getInstance().phone);
        CloudApiClient.getInstance()
            .postJson("user/userService/v1.0.0.9/createUserByPhone", phoneMap, LoginRspBean.class,
                new PhoneLoginCallback(this, listener, requestCode));
      }
    }
  }

  /**
   * Each callback here calls one of these on its result, and the early exits that skip a request
   * call neither.
   */
  public interface LoginListener {

    void success();

    void fail();
  }
}
