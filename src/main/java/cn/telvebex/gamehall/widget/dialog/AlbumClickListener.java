/*
 * Album button handler for SelectLogoDialog: it dismisses the dialog, then calls onAlbumClick() if
 * listener3 is not null.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {

    final SelectLogoDialog dialog;

    AlbumClickListener(SelectLogoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener3 != null) {
            dialog.listener3.onAlbumClick();
        }
    }
}
