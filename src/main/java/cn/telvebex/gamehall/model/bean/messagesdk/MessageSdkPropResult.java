/*
 * Server response wrapper whose Data holds a single payStatus string.
 */
package cn.telvebex.gamehall.model.bean.messagesdk;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class MessageSdkPropResult extends BaseRspBean<MessageSdkPropResult.Data> {

    public class Data {
        public String payStatus;
    }
}
