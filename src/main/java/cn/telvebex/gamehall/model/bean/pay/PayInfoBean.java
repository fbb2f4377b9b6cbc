/*
 * Response type carrying a charge's id, name, game name and price as its data.
 */
package cn.telvebex.gamehall.model.bean.pay;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class PayInfoBean extends BaseRspBean<PayInfoBean.Data> {
    /**
     * Non-static inner class, so each instance is tied to an enclosing PayInfoBean.
     */
    public class Data{
        public String chargeId;
        public String chargeName;
        public String gameName;
        public double price;
    }
}
