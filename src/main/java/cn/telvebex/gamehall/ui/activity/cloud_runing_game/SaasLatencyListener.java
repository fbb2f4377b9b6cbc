/*
 * Timer callback that reads the video latency on each tick and logs a latency event when the value
 * reaches the activity's minimumTime. It ignores ticks when there is no video view, when the
 * activity is destroyed and when the controller is paused.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.bi.SimpleBIInfo;
import cn.telvebex.gamehall.config.AppConfig;
import cn.telvebex.gamehall.config.AppConfig2;
import cn.telvebex.gamehall.util.timer.TimerListener;

class SaasLatencyListener implements TimerListener {
    final BaseSaasPlayActivity activity;

    SaasLatencyListener(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int tick) {
        if (activity.videoView == null || activity.destroyed) return;
        try {
            if (activity.videoView != null) {
                // While the controller is paused no latency is read, so a stall during pause is
                // not logged.
                if (activity.controller.isPaused) return;
                int latency = activity.videoView.getVideoLatency();
                // Reports the video latency once it reaches the threshold
                if (latency >= activity.minimumTime
                        && !AppConfig.getInstance().latencyReported) {
                    // rese2 holds the queue number, rese9 the start tag and rese7 the measured
                    // latency. With minimumTime 150, a latency of 180 logs rese7 "180" and a
                    // latency of 120 logs nothing.
                    new SimpleBIInfo.Creator("latency_0", "云游戏运行页面")
                            .rese2(activity.queueNumber + "")
                            .rese1(AppConfig2.getInstance().channelId)
                            .gameId(activity.gameId)
                            .rese8("延迟xxms")
                            .rese9(activity.startTag)
                            .rese7(String.valueOf(latency))
                            .submit();
                }
            }
        } catch (Exception e) {
            // Exceptions from the video view are printed and that tick is dropped, so nothing
            // propagates back to the timer.
            e.printStackTrace();
        }
    }

    @Override
    public void end() {}
}
