package cn.telvebex.gamehall.widget.dialog;

import android.view.View;

import cn.telvebex.gamehall.R;

 /**
  * Marks WeChat Pay as chosen and sets payType to "WX".
  */
 class WxSelectListener implements View.OnClickListener {

	final MessagePayDialog dialog;

	 WxSelectListener(MessagePayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Both icons are set on each tap so exactly one shows as selected.
		dialog.wxIcon.setImageResource(R.mipmap.icon_message_pay_selected);
		dialog.alipayIcon.setImageResource(R.mipmap.icon_message_pay_unselected);
		dialog.payType = "WX";
	}
}
