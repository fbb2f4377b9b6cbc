/*
 * Observes presses on the view without consuming them. Each ACTION_DOWN is reported to the
 * activity. While the game runs with loading hidden and CloudGamePlayManager reporting it playable
 * without time, the play-time tip is also shown.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.MotionEvent;
import android.view.View;

import cn.telvebex.gamehall.util.cloudplay.CloudGamePlayManager;

class SaasTouchListener implements View.OnTouchListener {
    final BaseSaasPlayActivity activity;

    SaasTouchListener(BaseSaasPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.onUserTouch();
            if (activity.gameRunning) {
                if (activity.loadingLayout.getVisibility() != View.VISIBLE
                        && CloudGamePlayManager.isPlayableWithoutTime(activity.gameDetail, activity.vipInfo)) {
                    activity.showPlayTimeTip();
                }
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
