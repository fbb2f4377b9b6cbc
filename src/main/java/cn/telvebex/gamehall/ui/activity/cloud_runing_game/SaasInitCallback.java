/*
 * Receives the outcome of the cloud SDK init. On success it marks the SDK as inited in the global
 * config and, unless the activity is destroyed, starts cloud play. On failure it clears that flag
 * and extracts a numeric code from the message. It then records an error log and a BI warning, and
 * forwards state "403" with the code to the controller.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.text.TextUtils;
import android.util.Log;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.util.LogUtil;

import com.haima.hmcp.listeners.OnInitCallBackListener;

import java.util.regex.Pattern;

class SaasInitCallback implements OnInitCallBackListener {
    final BaseSaasPlayActivity activity;

    SaasInitCallback(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success() {
        Log.e("CloudGameActivity", "saas sdk init success");
        // The flag is set before the destroyed check, so it is recorded even if the activity is
        // gone.
        AppConfig.getInstance().saasSdkInited = true;
        if (activity.destroyed) {
            return;
        }
        activity.startCloudPlay();
    }

    @Override
    public void fail(String message) {
        // Unlike success, a destroyed activity skips everything here, including clearing the
        // inited flag.
        if (activity.destroyed) {
            return;
        }
        Log.e("CloudGameActivity", "saas sdk init failure with " + message);
        AppConfig.getInstance().saasSdkInited = false;
        String pattern = "";
        if (TextUtils.isEmpty(message)) {
            pattern = "";
        } else {
            // Every non-digit is removed, so "error 10-23" gives "1023", and a message with no
            // digits gives an empty code.
            pattern = Pattern.compile("[^0-9]").matcher(message).replaceAll("").trim();
        }
        LogUtil.d("CloudGameActivity",
                "\u6d77\u9a6cSdk\u521d\u59cb\u5316\u9519\u8bef\u7684code\u503c" + pattern);
        GameErrorLogInfo gamerErrorInfo =
                new GameErrorLogInfo("",
                        "\u6e38\u620f\u6d77\u9a6c\u4e91sdk\u6ce8\u518c\u5931\u8d25" + message,
                        "\u6d77\u9a6c");
        ErrorLogReporter.getInstance().addErrorLog(gamerErrorInfo);
        new SimpleBIInfo.Creator("warn_1", "\u6d77\u9a6c\u4e91sdk\u6ce8\u518c\u5931\u8d25")
                .rese1(AppConfig2.getInstance().userId)
                .reason(message).rese8("\u6e38\u620f\u6d77\u9a6c\u4e91sdk\u6ce8\u518c\u5931\u8d25")
                .rese10("err4")
                .submit();
        // With no controller, the failure is only logged and reported.
        if (activity.controller != null) {
            activity.controller.handleStateChange("403", TextUtils.isEmpty(pattern) ? "" : pattern,
                    message, "", "");
        }
    }
}
