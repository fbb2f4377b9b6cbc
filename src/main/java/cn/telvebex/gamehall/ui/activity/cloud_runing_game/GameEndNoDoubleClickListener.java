/*
 * Routes each click that NoDoubleClickListener passes to onNoDoubleClick into the activity's
 * handleTipAction.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

import cn.telvebex.gamehall.model.listener.NoDoubleClickListener;

class GameEndNoDoubleClickListener extends NoDoubleClickListener {
    final BaseGamePlayTimeFinishActivity activity;

    GameEndNoDoubleClickListener(BaseGamePlayTimeFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(View v) {
        activity.handleTipAction();
    }
}
