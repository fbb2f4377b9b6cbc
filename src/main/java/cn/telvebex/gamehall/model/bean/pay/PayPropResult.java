/*
 * Response type whose data holds only a payment status string.
 */
package cn.telvebex.gamehall.model.bean.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class PayPropResult extends BaseRspBean<PayPropResult.Data> {
    public class Data {
        public String payStatus;
    }
}
