/*
 * On click, closes the GameTipDialog it was given, with no callback.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

 class DismissListener implements View.OnClickListener {
	final GameTipDialog dialog;

	 DismissListener(GameTipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
