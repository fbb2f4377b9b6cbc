/*
 * Timer listener that turns the page's latest ping string into a latency BI event on each tick
 * when it meets the page's threshold; end does nothing.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.timer.TimerListener;

/**
 * x86/H5 page latency timer: each tick reports the last ping once it reaches minimumTimeValue.
 */
class LatencyReporter implements TimerListener {
    final BaseCloudGameActivity activity;

    LatencyReporter(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int tick) {
        // Null, empty or non-numeric pings skip the tick; the inline null check hands isNumeric an
        // empty string instead of null.
        if (activity.destroyed || !activity.isNumeric(activity.pingValue == null ? "" : activity.pingValue)
                || activity.pingValue == null || activity.pingValue.isEmpty()) {
            return;
        }
        int latency = Integer.parseInt(activity.pingValue);
        // Example: ping "80" with minimumTimeValue 60 is reported with "80" as rese7; ping "40" is
        // not reported.
        if (latency >= activity.minimumTimeValue) {
            new SimpleBIInfo.Creator("latency_0", "云游戏运行页面")
                    .rese1(AppConfig2.getInstance().channelId)
                    .gameId(activity.gameId)
                    .rese8("延迟xxms")
                    .rese7(String.valueOf(latency))
                    .submit();
        }
    }

    @Override
    public void end() {
    }
}
