/*
 * Dismisses the pay dialog, then hands the currently selected payType, WX or AP, to the callback
 * if one is set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class PayClickListener implements View.OnClickListener {
	final MessagePayDialog dialog;

	 PayClickListener(MessagePayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (dialog.callback != null) {
			dialog.callback.selectType(dialog.payType);
		}
	}
}
