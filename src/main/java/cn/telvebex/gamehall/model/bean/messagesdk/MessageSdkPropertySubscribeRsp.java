/*
 * Server response wrapper whose Data holds sessionKeyId, gwURL, transactionCode, orderId and
 * transactionId, all as strings.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class MessageSdkPropertySubscribeRsp extends BaseRspBean<MessageSdkPropertySubscribeRsp.Data> {

    public class Data {
        public String sessionKeyId;
        public String gwURL;
        public String transactionCode;
        public String orderId;
        public String transactionId;
    }
}
