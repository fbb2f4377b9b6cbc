/*
 * Marks Alipay as the chosen payment in a MessagePayDialog by swapping the two selection icons and
 * setting payType to AP for the pay button.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

import cn.telvebex.gamehall.R;

 class AliPaySelectListener implements View.OnClickListener {
	final MessagePayDialog dialog;

	 AliPaySelectListener(MessagePayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.wxIcon.setImageResource(R.mipmap.icon_message_pay_unselected);
		dialog.alipayIcon.setImageResource(R.mipmap.icon_message_pay_selected);
		dialog.payType = "AP";
	}
}
