/*
 * Click listener whose onClick does nothing, so a view it is set on takes clicks with no effect.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BaseGameLoadingActivity activity;

    NoOpClickListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
