/*
 * Fetches game detail ahead of time and reports it to an optional StartListener. onStart receives
 * the resultData when it is present. A connection failure, an error reply or empty result data all
 * fall back to onReady. The launcher reference is only stored.
 */
package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.model.bean.rsp.history.StartPlayBean;
import cn.telvebex.gamehall.util.LogUtil;

class PreloadDetailCallback implements ApiCallback {
    final CloudGameLauncher host;
    final CloudGameLauncher.StartListener callback;

    PreloadDetailCallback(CloudGameLauncher host, CloudGameLauncher.StartListener callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void connectFail(String msg) {
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void fail(String code, String msg) {
        if (callback != null) {
            callback.onReady();
        }
    }

    @Override
    public void success(Object bean1) {
        LogUtil.log("CloudGameActivity ", "提前获取游戏详情成功");
        // With a null callback, every outcome does nothing beyond the log line.
        StartPlayBean detailRspBean = (StartPlayBean) bean1;
        if (callback != null) {
            if (detailRspBean.resultData != null) {
                callback.onStart(detailRspBean.resultData);
            } else {
                callback.onReady();
            }
        }
    }

}
