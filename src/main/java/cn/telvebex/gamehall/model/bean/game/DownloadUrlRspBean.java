/*
 * Response type whose payload class, Data, holds a single downloadUrl string.
 */
package cn.telvebex.gamehall.model.bean.game;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class DownloadUrlRspBean extends BaseRspBean<DownloadUrlRspBean.Data> {

    public class Data {

        public String downloadUrl;
    }
}
