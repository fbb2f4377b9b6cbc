/*
 * A payment dialog that shows a game, a product and a price, and lets the user pick WeChat or
 * Alipay. After onCreate inflates the layout, bindViews wires four listener classes that share the
 * package-visible fields. The two option listeners swap icons and set payType. The pay listener
 * dismisses the dialog and passes payType to the callback, and the close listener dismisses it and
 * calls cancel.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;

import java.text.DecimalFormat;

public class MessagePayDialog extends BaseDialog {
	TextView gameNameView;
	View closeButton;
	TextView productView;
	TextView priceView;
	View wxPayView;
	ImageView wxIcon;
	View alipayView;
	ImageView alipayIcon;
	View payButton;
	PayCallback callback;
	/**
	 * Defaults to WeChat, so paying without touching an option reports WX.
	 */
	String payType = "WX";
	Context context;
	public interface PayCallback {
		void selectType(String type);

		void cancel();
	}

	public MessagePayDialog(Context context) {
		super(context);

		this.context = context;
	}

	private void bindViews() {
		gameNameView = findViewById(R.id.game_name_tv);
		closeButton = findViewById(R.id.close_iv);
		productView = findViewById(R.id.product_tv);
		priceView = findViewById(R.id.price_tv);
		wxPayView = findViewById(R.id.wx_pay);
		wxIcon = findViewById(R.id.icon_wx_selected);
		alipayView = findViewById(R.id.alipay);
		alipayIcon = findViewById(R.id.icon_alipay_selected);
		payButton = findViewById(R.id.pay_btn);

		wxPayView.setOnClickListener(new WxSelectListener(this));
		alipayView.setOnClickListener(new AliPaySelectListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
		closeButton.setOnClickListener(new PayCancelListener(this));
	}

	public void setCallback(PayCallback payCallback) {
		this.callback = payCallback;
	}

	public void setProductInfo(String gameName, double productInfo, String productDesc) {
		// Views exist only after onCreate, so calls made before the dialog is shown change
		// nothing.
		if (gameNameView != null) {
			gameNameView.setText(gameName);
			productView.setText(productDesc);
			DecimalFormat df = new DecimalFormat("0.00");
			// The amount is divided by 100 and rounded to two places: 1999 shows as ￥19.99 and 5
			// as ￥0.05.
			String formattedDouble = df.format(productInfo/100);
			priceView.setText("￥" + formattedDouble);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message_pay);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		bindViews();
	}
}
