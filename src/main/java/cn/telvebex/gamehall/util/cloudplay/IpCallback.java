/*
 * Stores the client IP from the location response in the shared AppConfig; failures are ignored
 * and leave the previous value.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.IPBean;

class IpCallback implements ApiCallback {
    @Override
    public void connectFail(String msg) {
    }

    @Override
    public void fail(String code, String msg) {
    }

    @Override
    public void success(Object rsp) {
        // The cast relies on the request having been made with IPBean.class.
        IPBean bean = (IPBean) rsp;
        if (bean != null && bean.resultData != null) {
            AppConfig.getInstance().clientIp = bean.resultData.ip;
        }
    }
}
