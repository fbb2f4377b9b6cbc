/*
 * Binds BaseRspBean to a Data type whose only field is a double percentage.
 */
package cn.telvebex.gamehall.model.bean.rsp.login;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class PercentageRspBean extends BaseRspBean<PercentageRspBean.Data> {

    public class Data {
        public double percentage;
    }

}
