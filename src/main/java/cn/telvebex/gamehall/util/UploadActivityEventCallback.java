/*
 * Callback for BiReporter.reportLocation uploads; each outcome only writes a log line under the
 * uploadActivityEvent tag.
 */
package cn.telvebex.gamehall.util;

import cn.telvebex.gamehall.net.ApiCallback;

class UploadActivityEventCallback implements ApiCallback {
    public void connectFail(String msg) {
        LogUtil.info("uploadActivityEvent", "connectFail");
    }

    public void fail(String msg, String msgDes) {
        LogUtil.info("uploadActivityEvent", "fail");
    }

    public void success(Object bean) {
        LogUtil.info("uploadActivityEvent", "sucess");
    }
}
