/*
 * Dialog key listener that consumes Back key events, both down and up, so the dialog it is set on
 * cannot be closed with Back; every other key passes through.
 */
package cn.telvebex.gamehall.ui.activity.cloud_runing_game;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final PlayGameUpdateCallback owner;

    BackKeyListener(PlayGameUpdateCallback o) { this.owner = o; }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean intercept = keyCode == KeyEvent.KEYCODE_BACK;
        return intercept;
    }
}
