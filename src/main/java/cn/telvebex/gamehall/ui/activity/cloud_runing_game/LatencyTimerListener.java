/*
 * Timer callback that refreshes the ping label on each tick with the video view's latency,
 * coloured by range. Ticks are skipped when the label is missing, the activity is destroyed, or
 * the controller is showing a dialog.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.graphics.Color;

import cn.telvebex.gamehall.util.timer.TimerListener;

class LatencyTimerListener implements TimerListener {
    final BaseSaasPlayActivity activity;

    LatencyTimerListener(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int tickNumber) {
        if (activity.pingText == null || activity.destroyed) {
            return;
        }
        try {
            if (activity.controller.isDialogShowing) {
                return;
            }
            int delay = activity.videoView.getVideoLatency();
            activity.pingText.setText(delay + " ms");
            // Colour bands: below 100 is green, above 200 is red, and 100 to 200 inclusive is
            // white, so 150 shows white.
            if (delay < 100) {
                activity.pingText.setTextColor(Color.GREEN);
            } else if (delay > 200) {
                activity.pingText.setTextColor(Color.RED);
            } else {
                activity.pingText.setTextColor(Color.WHITE);
            }
        } catch (Exception e) {
            // Exceptions are printed and do not propagate out of onTick.
            e.printStackTrace();
        }
    }

    @Override
    public void end() {

    }
}
