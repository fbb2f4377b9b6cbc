/*
 * Converts the getToken network callback into TokenListener calls. resultData yields success with
 * accessToken, while connection errors, server errors and bodies without resultData yield fail
 * with no detail.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.net.ApiCallback;

class TokenCallbackAdapter implements ApiCallback {

  final TokenApi tokenApi;
  final TokenApi.TokenListener listener;

  TokenCallbackAdapter(TokenApi tokenApi, TokenApi.TokenListener listener) {
    this.tokenApi = tokenApi;
    this.listener = listener;
  }

  @Override
  public void connectFail(String message) {
    if (listener != null) {
      listener.fail();
    }
  }

  @Override
  public void fail(String errorCode, String message) {
    if (listener != null) {
      listener.fail();
    }
  }

  @Override
  public void success(Object result) {
    TokenRspBean rspBean = (TokenRspBean) result;
    if (rspBean != null && rspBean.resultData != null) {
      if (listener != null) {
        // accessToken itself is not checked, so success can carry null or an empty string.
        listener.success(rspBean.resultData.accessToken);
      }
    } else {
      if (listener != null) {
        listener.fail();
      }
    }
  }
}
