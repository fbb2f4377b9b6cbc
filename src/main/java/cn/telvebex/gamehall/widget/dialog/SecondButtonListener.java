/*
 * Forwards a click on a TipDialog's second button to its option listener as option 2, when one is
 * set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class SecondButtonListener implements View.OnClickListener {
	final TipDialog dialog;

	 SecondButtonListener(TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.listener2 != null) {
			dialog.listener2.onOptionClick(2);
		}
	}
}
