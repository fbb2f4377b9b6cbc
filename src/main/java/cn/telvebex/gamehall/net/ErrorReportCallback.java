/*
 * Keeps the entry count captured at send time; fail and connectFail only log and clear inFlight,
 * leaving every entry in the shared list for the next addErrorLog to resend.
 */
package cn.telvebex.gamehall.net;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.LogUtil;

/** Drops the reported entries from the pending error list and releases the reporter. */
class ErrorReportCallback implements ApiCallback {
    final ErrorLogReporter reporter;
    final int errorCount;
    ErrorReportCallback(ErrorLogReporter reporter, int errorCount) { this.reporter = reporter; this.errorCount = errorCount; }
            @Override
    public void connectFail(String s) {

        LogUtil.e("---errorReport---connectFail--", s);
                reporter.inFlight = false;
    }

            @Override
    public void success(Object object) {
        LogUtil.e("---errorReport---sucess");
        // Example: 3 sent and 2 added meanwhile gives size 5, so the first 3 are removed and 2
        // remain; a size of 3 or less is cleared outright.
        if (AppConfig2.getInstance().errorInfos.size() > errorCount) {
            for (int i = 0; i < errorCount; i++) {
                AppConfig2.getInstance().errorInfos.remove(0);
            }
        } else {
            AppConfig2.getInstance().errorInfos.clear();
        }
                reporter.inFlight = false;
    }

            @Override
    public void fail(String s, String s1) {
        LogUtil.e("---errorReport---fail--", s);
                reporter.inFlight = false;
    }
}
