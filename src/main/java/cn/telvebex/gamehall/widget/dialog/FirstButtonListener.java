/*
 * Forwards a click on a TipDialog's first button to its option listener as option 1, when one is
 * set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class FirstButtonListener implements View.OnClickListener {
	final TipDialog dialog;

	 FirstButtonListener(TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener2 != null) {
			dialog.listener2.onOptionClick(1);
		}
	}
}
