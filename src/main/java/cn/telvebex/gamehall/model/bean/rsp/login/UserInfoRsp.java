/*
 * Envelope carrying user info; LoginTask's requestUserInfo parses the userInfo reply into it.
 */
package cn.telvebex.gamehall.model.bean.rsp.login;

import cn.telvebex.gamehall.model.bean.entity.login.UserInfoBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class UserInfoRsp extends BaseRspBean<UserInfoBean> {
}
