/*
 * Camera button handler for SelectLogoDialog: it dismisses the dialog before calling
 * onCameraClick(), and skips the call when listener3 is null.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

    final SelectLogoDialog dialog;

    CameraClickListener(SelectLogoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener3 != null) {
            dialog.listener3.onCameraClick();
        }
    }
}
