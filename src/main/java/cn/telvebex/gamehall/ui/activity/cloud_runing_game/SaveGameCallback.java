/*
 * Handles the outcome of the save made before switching to the x86 line. On success, unless the
 * activity is destroyed, it calls runAfterDelay with 100. On a failure while the activity's state
 * is 0, it posts CircuitRetryTask on a new Handler after 1000 ms. A failure at any other state
 * shows a connectivity-dependent toast, records an error log and a playerror BI event, and shows
 * the error dialog.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.os.Handler;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.model.bean.req.game.GameErrorLogInfo;
import cn.telvebex.gamehall.net.ErrorLogReporter;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.NetworkUtil;
import cn.telvebex.gamehall.util.ToastUtils2;

import com.google.gson.Gson;
import com.haima.hmcp.listeners.OnSaveGameCallBackListener;

import java.util.HashMap;
import java.util.Map;

class SaveGameCallback implements OnSaveGameCallBackListener {
    final BaseCircuitActivity activity;

    SaveGameCallback(BaseCircuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(boolean saveData) {
        LogUtil.info("BaseCircuitActivity", "海马切换x86已完成存档");
        if (activity.destroyed) return;
        activity.runAfterDelay(100);
    }

    @Override
    public void fail(String s) {
        LogUtil.info("BaseCircuitActivity", "海马切换x86存档保存失败");
        if (activity.destroyed)
            return;
        //保存失败处理
        if (activity.state == 0) {
            //重试
            new Handler().postDelayed(new CircuitRetryTask(this), 1000);
        } else {
            //失败
            ToastUtils2.show((CharSequence) (NetworkUtil.isNetworkAvailable() ? activity.getString(R.string.saving) : activity.getString(R.string.net_disable)));
            // The error log content is JSON holding only the current HmcpManager cloud id under
            // the key cid. The SDK failure message goes in as the log's message and as the BI
            // event's reason.
            Map<String, String> errorContentMap = new HashMap<>();
            errorContentMap.put("cid", com.haima.hmcp.HmcpManager.getInstance().getCloudId());
            String errorContentStr = new Gson().toJson(errorContentMap);
            GameErrorLogInfo gameErrorLogInfo = new GameErrorLogInfo("", s, "线路切换，海马切x86报错", errorContentStr);
            ErrorLogReporter.getInstance().addErrorLog(gameErrorLogInfo);
            new SimpleBIInfo.Creator("playerror", "启动游戏报错").rese8("线路切换，海马切x86报错")
                    .rese6("").reason(s).gameId(activity.gameId).rese2("1").rese10("err4").submit();

            activity.showErrorDialog();
        }
    }

}
