/*
 * Click handler that hides the activity's minimize guide with GONE, so the guide also stops taking
 * layout space.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {
    final BaseGameLoadingActivity activity;

    HideTipClickListener(BaseGameLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.minimizeGuide.setVisibility(View.GONE);
    }
}
