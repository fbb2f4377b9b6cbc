/*
 * Forwards a click on a TipDialog's close icon to its option listener as option 3, when one is
 * set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class ThirdButtonListener implements View.OnClickListener {
	final TipDialog dialog;

	 ThirdButtonListener(TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener2 != null) {
			dialog.listener2.onOptionClick(3);
		}
	}
}
