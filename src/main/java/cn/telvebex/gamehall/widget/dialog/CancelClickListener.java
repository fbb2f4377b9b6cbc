/*
 * Handles the negative button of a ConfirmDialog. It logs a no-network event only when the message
 * contains that string, closes the dialog, then calls onCancel.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

import cn.telvebex.gamehall.R;

 class CancelClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	 CancelClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.message.contains(dialog.context.getString(R.string.not_net_show))) {
			dialog.reportClick("noNetwork_0", "点击 无网络提示弹窗-取消按钮");
		}
		dialog.dismiss();
		if (dialog.listener != null) {
			dialog.listener.onCancel();
		}
	}
}
