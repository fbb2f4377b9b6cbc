/*
 * Reports a click on a TipDialog's tip text to its button listener as event 2, when one is set.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class TipClickListener implements View.OnClickListener {
	final TipDialog dialog;

	 TipClickListener(TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.clickListener != null) {

			dialog.clickListener.onButtonClick(2);
		}
	}
}
