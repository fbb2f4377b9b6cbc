/*
 * Response body for the getToken request, whose resultData holds the access token string.
 */
package cn.telvebex.gamehall.login.auth;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class TokenRspBean extends BaseRspBean<TokenRspBean.TokenData> {

  public class TokenData {
    public String accessToken;
  }
}
