/*
 * Uses the sampling share returned by the server to decide what happens to an already logged-in
 * user. The user either has the nickname token re-checked through LoginTask.checkTokenForJszt, or
 * is reported as a success at once with the userId LoginManager already holds.
 * LoginTask.loginWithListener hands it to PercentageApi.requestPercentage.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.sdk.UserCallBack;
import cn.telvebex.gamehall.util.login.LoginManager;

import java.util.Random;

class CheckTokenPercentageGate implements PercentageApi.PercentageListener {

  final LoginTask loginManager;
  final int requestCode;
  final LoginTask.LoginListener listener;

  CheckTokenPercentageGate(LoginTask loginManager, int requestCode,
      LoginTask.LoginListener listener) {
    this.loginManager = loginManager;
    this.requestCode = requestCode;
    this.listener = listener;
  }

  @Override
  public void onPercentage(double percentage) {
    // nextDouble is in [0,1), so a share of 0.25 re-checks on draws up to 0.25, about one call in
    // four, and a share of 1 or more always re-checks.
    if (percentage >= 1 || new Random().nextDouble() <= percentage) {
      loginManager.checkTokenForJszt(requestCode, listener);
    } else {
      UserCallBack userCallBack = loginManager.userCallBack;
      if (userCallBack != null) {
        userCallBack.success("" + LoginManager.getInstance().userId);
      }
      if (listener != null) {
        listener.success();
      }
    }
  }

  @Override
  public void fail() {
    // A failed share request fails the login through the UserCallBack and the listener only, and
    // no LoginEvent is posted.
    if (loginManager.userCallBack != null) {
      loginManager.userCallBack.fail("请求失败");
    }
    if (listener != null) {
      listener.fail();
    }
  }
}
