/*
 * Requests an access token by posting an empty map to the getToken endpoint. TokenCallbackAdapter
 * turns the response into a TokenListener success carrying the token string, or into fail.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.net.CloudApiClient;

import java.util.HashMap;

public class TokenApi {

  public interface TokenListener {

    void success(String token);

    void fail();
  }

  public void requestToken(final TokenListener listener) {
    CloudApiClient.getInstance()
        .postJson("user/SdkLogin/v1.0.5.9/getToken", new HashMap<>(), TokenRspBean.class,
            new TokenCallbackAdapter(this, listener));
  }
}
