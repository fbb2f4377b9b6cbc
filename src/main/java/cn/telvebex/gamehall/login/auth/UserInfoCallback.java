/*
 * Receives the user-info response started by LoginTask.requestUserInfo and copies two of its
 * fields into LoginManager: the head URL into area and the nickname into gameId. Connection and
 * server failures are ignored, leaving those fields as they were.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.entity.login.UserInfoBean;
import cn.telvebex.gamehall.model.bean.rsp.login.UserInfoRsp;
import cn.telvebex.gamehall.util.ToastUtils2;
import cn.telvebex.gamehall.util.login.LoginManager;

class UserInfoCallback implements ApiCallback {

  final LoginTask loginManager;

  UserInfoCallback(LoginTask loginManager) {
    this.loginManager = loginManager;
  }

  @Override
  public void connectFail(String message) {
  }

  @Override
  public void fail(String errorCode, String message) {
  }

  @Override
  public void success(Object result) {
    UserInfoRsp userInfoRsp = (UserInfoRsp) result;
    // A missing body or resultData also leaves LoginManager unchanged, with no message shown.
    if (userInfoRsp != null && userInfoRsp.resultData != null) {
      UserInfoBean userInfoBean = (UserInfoBean) userInfoRsp.resultData;
      if (userInfoBean != null) {
        LoginManager.getInstance().area = userInfoBean.getHeadUrl();
        LoginManager.getInstance().gameId = userInfoBean.getNickname();
      } else {
        ToastUtils2.postShow("登录失败");
      }
    }
  }
}
