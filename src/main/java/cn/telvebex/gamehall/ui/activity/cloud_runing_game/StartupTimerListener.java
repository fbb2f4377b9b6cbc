package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.util.timer.TimerListener;

/**
 * x86 startup countdown: when it runs out the page switches to the Arm line, or shows the error
 * dialog when it cannot.
 */
class StartupTimerListener implements TimerListener {
    final BaseCloudGameActivity activity;

    StartupTimerListener(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int tick) {
    }

    @Override
    public void end() {
        if (activity.destroyed) {
            return;
        }
        if (activity.decideSwitchAction() == 1) {
            activity.switchCloudLine();
        } else {
            activity.showErrorDialog(activity.getString(R.string.runing_game_error));
        }
    }
}
