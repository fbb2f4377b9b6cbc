/*
 * A modal two-button confirmation dialog. The constructor stores the message and labels, onCreate
 * inflates the layout and sizes the window, and initViews then binds texts, styling and the two
 * click listeners. Those listeners read message, context and listener directly and call
 * reportClick, so these members stay package-visible. Back presses and outside taps do not close
 * the dialog; only the buttons do.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.BI.ExtraBean;
import cn.telvebex.gamehall.util.BiReporter;
import cn.telvebex.gamehall.util.LogUtil;
import cn.telvebex.gamehall.util.ScreenUtil;

public class ConfirmDialog extends BaseDialog {

	private ImageView warningIcon;
	private TextView messageView;
	private TextView negativeButton;
	private TextView positiveButton;

	String message;
	private String negativeText;
	private String positiveText;

	private boolean iconVisible = true;
	private float textSize;
	/**
	 * A value of -1 in layoutId, iconRes and positiveTextColor, or 0 in textSize, means unset, so
	 * the layout's defaults stay. A color of -1 is opaque white, so white cannot be chosen.
	 */
	private int layoutId = -1;
	private int iconRes = -1;
	private int positiveTextColor = -1;
	Context context;
	private boolean boldPositive;

	public ConfirmDialog(Context context, String message, String negativeText, String positiveText) {
		super(context);
		this.textSize = 0;
		this.message = message;
		this.negativeText = negativeText;
		this.positiveText = positiveText;
		this.context = context;
	}

	private void initViews() {

		warningIcon = findViewById(R.id.warning_log);
		messageView = findViewById(R.id.tv_info);
		negativeButton = findViewById(R.id.btn_negative);
		positiveButton = findViewById(R.id.btn_positive);

		messageView.setText(message);
		setTextIfNotEmpty(negativeButton, negativeText);
		setTextIfNotEmpty(positiveButton, positiveText);

		negativeButton.setOnClickListener(new CancelClickListener(this));

		positiveButton.setOnClickListener(new ConfirmClickListener(this));

		// INVISIBLE rather than GONE keeps the icon's space in the layout when the icon is hidden.
		warningIcon.setVisibility(iconVisible ? View.VISIBLE : View.INVISIBLE);
		if (iconRes != -1) {
			warningIcon.setImageResource(iconRes);
		}

		if (textSize > 0) {
			messageView.setTextSize(ScreenUtil.scaleToScreen(textSize));
		}
		if (positiveTextColor != -1) {
			positiveButton.setTextColor(positiveTextColor);
		}
		if (boldPositive) {
			positiveButton.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}
	/**
	 * Attaches the same fixed page name to every event; the button listeners use it for the
	 * no-network popup.
	 */
	void reportClick(String eventId, String eventTitle) {
		ExtraBean extra = new ExtraBean();
		extra.setPageName("无网络提示弹窗");
		BiReporter.reportEvent(eventId, eventTitle, extra);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.log("ConfirmDialog_onCreate");
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// The content view must be set before initViews, because findViewById finds nothing until
		// the layout is inflated.
		setContentView(layoutId == -1 ? R.layout.migu_dialog_confirm : layoutId);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		initViews();
	}

}
