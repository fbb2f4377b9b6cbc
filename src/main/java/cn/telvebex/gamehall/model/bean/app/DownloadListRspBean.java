/*
 * Response type parameterizing BaseRspBean with Data, a list of AddressBean entries.
 */
package cn.telvebex.gamehall.model.bean.app;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;

public class DownloadListRspBean extends BaseRspBean<DownloadListRspBean.Data> {
     public class Data {
        public ArrayList<AddressBean> list;
    }
}
