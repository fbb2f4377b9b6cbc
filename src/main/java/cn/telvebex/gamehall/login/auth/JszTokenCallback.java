/*
 * Handles the server's answer to the nickname-token check sent by LoginTask.checkTokenForJszt.
 * Every outcome goes to the LoginListener, to the LoginTask's UserCallBack and as a LoginEvent on
 * the default EventBus. A body with resultData also stores phone, userId and loginInfo in
 * LoginManager and starts the user-info request. Each success() call also settles the pending
 * session callback for the token request code and records a login report.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.sdk.UserCallBack;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

class JszTokenCallback implements ApiCallback {

  final LoginTask loginManager;
  final LoginTask.LoginListener listener;
  final int requestCode;

  JszTokenCallback(LoginTask loginManager, LoginTask.LoginListener listener, int requestCode) {
    this.loginManager = loginManager;
    this.listener = listener;
    this.requestCode = requestCode;
  }

  @Override
  public void connectFail(String message) {
    if (listener != null) {
      listener.fail();
    }
    UserCallBack userCallBack = loginManager.userCallBack;
    if (userCallBack != null) {
      userCallBack.fail(message);
    }
    LoginEvent event = new LoginEvent();
    event.success = false;
    EventBus.getDefault().post(event);
  }

  @Override
  public void fail(String errorCode, String message) {
    if (listener != null) {
      listener.fail();
    }
    UserCallBack userCallBack = loginManager.userCallBack;
    if (userCallBack != null) {
      // Server errors hand the error code, not the message, to the UserCallBack, while connectFail
      // passes the connection message.
      userCallBack.fail(errorCode);
    }
    LoginEvent event = new LoginEvent();
    event.success = false;
    EventBus.getDefault().post(event);
  }

  @Override
  public void success(Object result) {
    LoginRspBean loginRspBean = (LoginRspBean) result;
    if (loginRspBean != null && loginRspBean.resultData != null) {
      UserCallBack userCallBack = loginManager.userCallBack;
      if (userCallBack != null) {
        userCallBack.success("" + loginRspBean.resultData.getUserId());
      }
      // LoginManager is filled before the LoginEvent and the listener fire, so their handlers see
      // the new phone, userId and loginInfo.
      LoginManager.getInstance().phone = loginRspBean.resultData.getPhone();
      LoginManager.getInstance().userId = loginRspBean.resultData.getUserId();
      LoginManager.getInstance().loginInfo = loginRspBean.resultData;
      loginManager.requestUserInfo();
      LoginEvent event = new LoginEvent();
      event.success = true;
      EventBus.getDefault().post(event);
      if (listener != null) {
        listener.success();
      }
    } else {
      UserCallBack userCallBack = loginManager.userCallBack;
      if (userCallBack != null) {
        userCallBack.fail("请求失败");
      }
      if (listener != null) {
        listener.fail();
      }
      LoginEvent event = new LoginEvent();
      event.success = false;
      EventBus.getDefault().post(event);
    }
    // Only for the token request code: the pending LoginManager.callback gets success when
    // resultData was present and is cleared either way, so a failed check drops it without a call.
    if (requestCode == loginManager.tokenLoginType) {
      if (LoginManager.getInstance().callback != null) {
        if (loginRspBean != null && loginRspBean.resultData != null) LoginManager.getInstance().callback.success();
        LoginManager.getInstance().callback = null;
      }
    }
    // Reached on every success() call, whether or not the body had resultData, but never from
    // connectFail or fail.
    BiReporter.reportLoginEvent("2", 0L);
  }
}
