/*
 * Handles the pay dialog's close control. It dismisses the dialog first, then calls the callback's
 * cancel if a callback is set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class PayCancelListener implements View.OnClickListener {
	final MessagePayDialog dialog;

	 PayCancelListener(MessagePayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		if (dialog.callback != null) {
			dialog.callback.cancel();
		}
	}
}
