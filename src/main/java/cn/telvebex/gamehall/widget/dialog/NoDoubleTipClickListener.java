/*
 * Reports a click to a TipDialog's button listener as event 3 through onNoDoubleClick, the hook
 * its superclass declares.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;

 class NoDoubleTipClickListener extends NoDoubleNetClickListener {
	final TipDialog dialog;

	 NoDoubleTipClickListener(TipDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoDoubleClick(View v) {
		if (dialog.clickListener != null) {
			dialog.clickListener.onButtonClick(3);
		}
	}
}
