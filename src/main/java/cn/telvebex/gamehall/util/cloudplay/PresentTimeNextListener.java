package cn.telvebex.gamehall.util.cloudplay;

import cn.telvebex.gamehall.widget.dialog.PresentTimeDialog;

/**
 * Handles the step after the present-time dialog: the play status is recomputed and handled as
 * PlayResultCallback does without the dialog.
 */
class PresentTimeNextListener implements PresentTimeDialog.PresentTimeListener {
    final PlayResultCallback callback;

    PresentTimeNextListener(final PlayResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void next() {
        callback.handleStatus();
    }
}
