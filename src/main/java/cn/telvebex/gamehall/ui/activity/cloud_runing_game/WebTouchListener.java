package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the running x86/H5 game shows the remaining play time; the touch goes on to the page.
 */
class WebTouchListener implements View.OnTouchListener {
    final BaseCloudGameActivity activity;

    WebTouchListener(BaseCloudGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && activity.gameRunning) {
            activity.showRemainTimeTip();
        }
        return false;
    }
}
