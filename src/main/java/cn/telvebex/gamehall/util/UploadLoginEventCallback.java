/*
 * Callback for BiReporter.reportLoginEvent; connection failure, failure and success each only
 * write a log line under uploadLoginEvent.
 */
package cn.telvebex.gamehall.util;

import cn.telvebex.gamehall.net.ApiCallback;

class UploadLoginEventCallback implements ApiCallback {
    public void connectFail(String msg) {
        LogUtil.info("uploadLoginEvent", "connectFail");
    }

    public void fail(String msg, String msgDes) {
        LogUtil.info("uploadLoginEvent", "fail");
    }

    public void success(Object bean) {
        LogUtil.info("uploadLoginEvent", "sucess");
    }
}
