/*
 * Response model whose Data payload describes the client's IP: the address, country, province,
 * city, operator and a GPS string, all held as text.
 */
package cn.telvebex.gamehall.model.bean;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class IPBean extends BaseRspBean<IPBean.Data> {

    public class Data{
        public String ip;
        public String ipCountry;
        public String ipProvince;
        public String ipCity;
        public String ipOperator;//运营商
        public String ipGPS;
    }
}
