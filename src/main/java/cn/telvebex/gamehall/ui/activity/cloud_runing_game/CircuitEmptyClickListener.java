/*
 * Click listener tied to a BaseCircuitActivity; its onClick body is empty, so a click triggers no
 * action.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.view.View;

class CircuitEmptyClickListener implements View.OnClickListener {
    final BaseCircuitActivity activity;

    CircuitEmptyClickListener(BaseCircuitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
