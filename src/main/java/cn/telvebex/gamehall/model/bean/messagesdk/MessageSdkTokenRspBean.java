/*
 * Token endpoint response; MessageSDK copies resultData.token and resultData.timestamp into the
 * LOGIN reply's User.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class MessageSdkTokenRspBean extends BaseRspBean<MessageSdkTokenRspBean.Data> {

    public class Data {
        public String token;
        public long timestamp;
    }
}
