/*
 * Cancel button handler for SelectLogoDialog: it dismisses the dialog, then reports onCancel() to
 * listener3 when one is set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    final SelectLogoDialog dialog;

    CancelClickListener2(SelectLogoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener3 != null) {
            dialog.listener3.onCancel();
        }
    }
}
