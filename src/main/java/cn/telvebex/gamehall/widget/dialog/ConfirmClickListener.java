/*
 * Handles the positive button of a ConfirmDialog. It logs a no-network event only when the message
 * contains that string, closes the dialog, then calls onConfirm.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

import cn.telvebex.gamehall.R;

 class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	 ConfirmClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.message.contains(dialog.context.getString(R.string.not_net_show))) {
			dialog.reportClick("noNetwork_1", "点击 无网络提示弹窗-去设置按钮");
		}
		dialog.dismiss();
		if (dialog.listener != null) {
			dialog.listener.onConfirm();
		}
	}
}
