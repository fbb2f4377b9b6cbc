package cn.telvebex.gamehall.widget.dialog.web;

import android.view.View;

/**
 * Tapping the empty area dismisses; onDismiss then notifies closeListener if set.
 */
class EmptyViewClickListener implements View.OnClickListener {

    final GameSettingWebDialog dialog;

    EmptyViewClickListener(GameSettingWebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // dismiss() reaches onDismiss, which tells closeListener.
        dialog.dismiss();
    }
}
