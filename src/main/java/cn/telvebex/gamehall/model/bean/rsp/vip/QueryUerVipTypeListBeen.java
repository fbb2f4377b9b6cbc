/*
 * Binds BaseRspBean to Data, whose list holds UserVipData entries; Data is a non-static inner
 * class, so each instance belongs to an enclosing response object.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;

public class QueryUerVipTypeListBeen extends BaseRspBean<QueryUerVipTypeListBeen.Data> {


    /**
     * 查询用户vip类型列表
     */

    public class Data {
        public ArrayList<UserVipData> list;
    }


}
