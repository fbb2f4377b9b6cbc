/*
 * Response model whose Data payload carries a single string: the handset vendor channel the user
 * installed the app from.
 */
package cn.telvebex.gamehall.model.bean;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class ChannelBean extends BaseRspBean<ChannelBean.Data> {

    public class Data{
        //渠道号，手机厂商渠道，用来区分用户从哪个手机厂商应用商店下载
        public String sdkChannel;
    }
}
