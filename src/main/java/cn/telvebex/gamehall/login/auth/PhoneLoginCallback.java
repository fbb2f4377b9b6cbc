/*
 * Handles the phone login response that LoginTask requests when token login is disabled. A body
 * with resultData stores userId and loginInfo in LoginManager, starts the user-info request and
 * reports success to the listener and as a LoginEvent. Anything else reports failure in both
 * places. It never uses the UserCallBack, and after each success() call it asks PercentageApi for
 * the share that decides the login report.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.event.LoginEvent;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.login.LoginRspBean;
import cn.telvebex.gamehall.util.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

class PhoneLoginCallback implements ApiCallback {

  final LoginTask loginManager;
  final LoginTask.LoginListener listener;
  final int requestCode;

  PhoneLoginCallback(LoginTask loginManager, LoginTask.LoginListener listener, int requestCode) {
    this.loginManager = loginManager;
    this.listener = listener;
    this.requestCode = requestCode;
  }

  @Override
  public void connectFail(String message) {
    if (listener != null) {
      listener.fail();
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
    LoginEvent event = new LoginEvent();
    event.success = false;
    EventBus.getDefault().post(event);
  }

  @Override
  public void success(Object result) {
    LoginRspBean loginRspBean = (LoginRspBean) result;
    if (loginRspBean != null && loginRspBean.resultData != null) {
      // Only userId and loginInfo are written; LoginManager.phone keeps the value that was sent in
      // the request.
      LoginManager.getInstance().userId = loginRspBean.resultData.getUserId();
      LoginManager.getInstance().loginInfo = loginRspBean.resultData;
      loginManager.requestUserInfo();
      if (listener != null) {
        listener.success();
      }
      LoginEvent event = new LoginEvent();
      event.success = true;
      EventBus.getDefault().post(event);
    } else {
      if (listener != null) {
        listener.fail();
      }
      LoginEvent event = new LoginEvent();
      event.success = false;
      EventBus.getDefault().post(event);
    }
    // Runs after success and failure alike: the pending session callback is resumed on success and
    // cleared, so it fires at most once.
    if (requestCode == loginManager.tokenLoginType) {
      if (LoginManager.getInstance().callback != null) {
        if (loginRspBean != null && loginRspBean.resultData != null) LoginManager.getInstance().callback.success();
        LoginManager.getInstance().callback = null;
      }
    }
    // The login report here is sampled by PercentageLogCallback, whereas the token callbacks
    // report on every success() call.
    new PercentageApi().requestPercentage();
  }
}
