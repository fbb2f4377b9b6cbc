/*
 * Click handler for PresentTimeDialog's confirm button: it dismisses the dialog first, then calls
 * listener4.next() only when a listener was set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final PresentTimeDialog dialog;

    NextClickListener(PresentTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener4 != null) {
            dialog.listener4.next();
        }
    }
}
