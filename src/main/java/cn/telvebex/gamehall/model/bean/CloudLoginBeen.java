/*
 * Response model whose Data payload holds the cloud game auth flag as a string.
 */
package cn.telvebex.gamehall.model.bean;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class CloudLoginBeen extends BaseRspBean<CloudLoginBeen.Data> {

    public static class Data {
        //云游戏鉴权标志
        public String authFlag;
    }
}
