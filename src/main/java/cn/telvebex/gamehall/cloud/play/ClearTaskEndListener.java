/*
 * Reacts only to the end of a controller timeout timer and ignores ticks: it drops the
 * controller's timer reference, calls notifyStartStage(true), then reports onTimeout if a listener
 * is set.
 */
package cn.telvebex.gamehall.cloud.play;

import cn.telvebex.gamehall.util.timer.TimerListener;

class ClearTaskEndListener implements TimerListener {
  final CloudGameController activity;

  ClearTaskEndListener(CloudGameController activity) {
    this.activity = activity;
  }

  @Override
  public void onTick(int count) {
  }

  @Override
  public void end() {
    activity.timeoutTimer = null;
    activity.notifyStartStage(true);
    if (activity.listener != null) {
      activity.listener.onTimeout();
    }
  }
}
