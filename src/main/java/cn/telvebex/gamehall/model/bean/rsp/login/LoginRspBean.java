/*
 * Response envelope carrying auth login info; LoginTask parses its token and phone login replies
 * into it.
 */
package cn.telvebex.gamehall.model.bean.rsp.login;

import cn.telvebex.gamehall.model.bean.entity.login.AuthLoginInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class LoginRspBean extends BaseRspBean<AuthLoginInfo> {
}
