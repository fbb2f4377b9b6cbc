/*
 * Binds BaseRspBean to a static Data holder with two String fields, token and userIdPL.
 */
package cn.telvebex.gamehall.model.bean.rsp.gamedetail;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class LightPlayTokenInfo extends BaseRspBean<LightPlayTokenInfo.Data> {
    public static class Data {
        public String token;
        public String userIdPL;
    }
}
