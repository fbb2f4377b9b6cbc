/*
 * Receives the result of a behavior report post and only logs it; neither failure nor success is
 * retried or passed back to the reporter.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.net.ApiCallback;
import cn.telvebex.gamehall.util.LogUtil;

class ReportCallback implements ApiCallback {
    final CloudGameReporter reporter;

    ReportCallback(CloudGameReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void connectFail(String errMsg) {
        // connectFail logs only the message, while fail logs both code and message.
        LogUtil.log("CloudGameReportStartOrS", "上报失败" + errMsg);
    }

    @Override
    public void fail(String code, String msg) {
        LogUtil.log("CloudGameReportStartOrS", "上报失败" + code + "====" + msg);
    }

    @Override
    public void success(Object data) {
        LogUtil.log("CloudGameReportStartOrS", "上报成功");
    }
}
