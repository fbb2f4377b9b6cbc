/*
 * Queues game error entries in AppConfig2's shared errorInfos list and reports them to the muji
 * error endpoint through CloudApiClient.postMuji. A send happens only when inFlight is clear;
 * ErrorReportCallback later trims the sent entries and clears the flag. Entries added while a
 * report is out stay queued and go with the next send.
 */
package cn.telvebex.gamehall.net;

import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogBean;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;
import cn.telvebex.gamehall.util.LogUtil;

import com.google.gson.Gson;

public class ErrorLogReporter {
    private final String zeroCode = "0";
    private final String oneCode = "1";
    long firstTimestamp = 0l;
    long secondTimestamp = 0l;
    long thirdTimestamp = 0l;
    long fourthTimestamp = 0l;
    String lastErrorMessage = "";
    /**
     * Raised just before each send; cleared by ErrorReportCallback on every outcome or by
     * addErrorLog after three skipped calls.
     */
    volatile boolean inFlight = false;
    private int retryCount = 0;
    private static volatile boolean reporting = false;
    private static ErrorLogReporter instance;


    public static ErrorLogReporter getInstance() {
        reporting = true;
        if (instance == null) {
            synchronized (ErrorLogReporter.class) {
                if (instance == null) {
                    instance = new ErrorLogReporter();
                }
            }
        }
        return instance;

    }

    /**
     * A null list is ignored; a null entry only sends what is pending. Each call serializes the
     * full pending list, including earlier unsent entries.
     */
    public void addErrorLog(GameErrorLogInfo errorInfo) {
        if (AppConfig2.getInstance().errorInfos == null) {
            return;
        }
        if (errorInfo != null) {
            AppConfig2.getInstance().errorInfos.add(errorInfo);
        } else if (AppConfig2.getInstance().errorInfos.isEmpty()) {
            return;
        }
        String json = "";
        // Counted before the send so the callback later removes only these entries, not ones added
        // while the request runs.
        int errorCount = AppConfig2.getInstance().errorInfos.size();
        try {
            Gson gson = new Gson();
            GameErrorLogBean gameErrorLogBean = new GameErrorLogBean();
            gameErrorLogBean.errorInfos = AppConfig2.getInstance().errorInfos;
            json = gson.toJson(gameErrorLogBean);
        } catch (Exception e) {
            LogUtil.e("json 转换失败");
            return;
        }
        // while a report is in flight, give up waiting after three further calls
        if (inFlight) {
            // Trace with inFlight set: calls one and two return with retryCount 1 and 2; call
            // three reaches 3, clears the flag and returns without sending, so the fourth call
            // sends.
            if (++retryCount >= 3) {
                inFlight = false;
                retryCount = 0;
            }
            return;
        }
        inFlight = true;
        retryCount = 0;
        CloudApiClient.getInstance().postMuji("appErrorMsg/v8.2.0/reportErrorMsg", json, BaseRspBean.class, new ErrorReportCallback(this,errorCount));
    }
}
