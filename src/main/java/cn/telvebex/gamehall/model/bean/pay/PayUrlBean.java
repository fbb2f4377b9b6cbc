/*
 * Response type whose data holds only a payment address string.
 */
package cn.telvebex.gamehall.model.bean.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class PayUrlBean extends BaseRspBean<PayUrlBean.Data> {
    public class Data{
        public String gwURL;//支付地址
    }
}
