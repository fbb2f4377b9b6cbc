/*
 * A configurable tip dialog assembled from a TipDialogBuilder. The builder only records the
 * layout, view ids, texts and styles, and build hands it to the private constructor. onCreate then
 * inflates the chosen layout, and initViews looks up each configured id and applies its values,
 * skipping ids left at -1, so one class serves layouts with different sets of views. Clicks reach
 * three listeners: option events 1 to 3 for the first button, second button and close icon; button
 * events 1 to 3 for the content, tip and subtip text; and source events for extra views listed in
 * the builder.
 */
package cn.telvebex.gamehall.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.entity.ComtipDialogSourceEnty;

import java.util.ArrayList;

public class TipDialog extends BaseDialog {

	/**
	 * Kept by reference and read when onCreate runs, so builder setters called after build but
	 * before the first show still take effect.
	 */
	private TipDialogBuilder builder;
	private TextView titleView;
	private TextView subtitleView;
	private ImageView imageView;
	private Button secondButton;
	private Button firstButton;

	private RelativeLayout layout;
	private RelativeLayout headerLayout;
	/**
	 * Receives content, tip and subtip clicks. It must be set before the dialog is first shown,
	 * because initViews registers those views only when it is non-null.
	 */
	public OnButtonClickListener clickListener;

	/**
	 * Receives first button, second button and close icon clicks. Its listeners check it at click
	 * time, so it may be set at any point.
	 */
	OnOptionClickListener listener2;

	private OnSourceClickListener sourceListener;

	
	private TipDialog(Context context, TipDialogBuilder dialogBuilder) {

		super(context);
		builder = dialogBuilder;
	}


	/**
	 * A content-text click reports event 1, the same number the first button sends on the option
	 * listener.
	 */
	private void onFirstButtonClicked(View view) {
		if (clickListener != null) {
			clickListener.onButtonClick(1);
		}
	}

	private void onSourceClicked(ComtipDialogSourceEnty enty, View view) {
		if (sourceListener != null) {
			sourceListener.onSourceClick(enty);
		}
	}

	/**
	 * For each builder entry, looks up the view with the entry's id. Entries that are null, have
	 * id -1 or match no view are skipped. The click hook, background and text are each applied
	 * only when the entry asks for them, and text is applied only to TextViews.
	 */
	private void bindSourceViews() {
  		if (builder == null) {
			return;
		}
  		if (builder.sourceEntries != null && !builder.sourceEntries.isEmpty()) {
			for (final ComtipDialogSourceEnty enty : builder.sourceEntries) {
				if (enty == null || enty.mViewId == -1) {
					continue;
				}
				View view = findViewById(enty.mViewId);
				if (view == null) {
					continue;
				}
				if (enty.mNeedRegisterClick) {
					// The lambda captures this entry, so the source listener receives the entry
					// rather than the view; the listener itself is read at click time.
					view.setOnClickListener(view1 -> onSourceClicked(enty, view1));
				}
				if (enty.mSourceEntyViewBg != -1) {
					view.setBackgroundResource(enty.mSourceEntyViewBg);
				}
				if (view instanceof TextView) {
					if (!TextUtils.isEmpty(enty.mViewTextContent)) {
						((TextView) view).setText(enty.mViewTextContent);
					}
				}
			}
		}
	}

	private void initViews() {
		// Unlike the other buttons there is no -1 check here; an id that matches no view is
		// handled by the null test.
		firstButton = findViewById(builder.firstButtonId);
		if (firstButton != null) {
			firstButton.setText(builder.firstButtonText);
			firstButton.setOnClickListener(new FirstButtonListener(this));
			if (builder.firstButtonBg != -1) {
				firstButton.setBackgroundResource(builder.firstButtonBg);
			}
			if (builder.firstButtonColor != -1) {
				firstButton.setTextColor(builder.firstButtonColor);
			}
		}

		if (builder.secondButtonId != -1) {
			secondButton = findViewById(builder.secondButtonId);
			if (secondButton != null) {
				secondButton.setText(builder.secondButtonText);
				secondButton.setOnClickListener(new SecondButtonListener(this));
				if (builder.secondButtonBg != -1) {
					secondButton.setBackgroundResource(builder.secondButtonBg);
				}
				if (builder.secondButtonColor != -1) {
					secondButton.setTextColor(builder.secondButtonColor);
				}
			}
		}
		// The close icon is looked up by the fixed migu_dialog_close id; closeButtonId only
		// decides whether that lookup happens.
		if (builder.closeButtonId != -1) {
			ImageView closeButton = findViewById(R.id.migu_dialog_close);
			if (closeButton != null) {
				closeButton.setOnClickListener(new ThirdButtonListener(this));
			}
		}
		if (builder.bottomLayoutId != -1) {
			layout = findViewById(builder.bottomLayoutId);
		}
		TextView contentTextView= findViewById(builder.contentTextId);
		if (contentTextView != null) {
			contentTextView.setText(builder.contentText);
			if (clickListener != null) {
				contentTextView.setOnClickListener(view -> onFirstButtonClicked(view));
			}
		}
		// imageId also has no -1 guard; any view it finds is forced visible and given imageResId.
		ImageView imgView = findViewById(builder.imageId);
		if (imgView != null) {
			imgView.setVisibility(View.VISIBLE);
			imgView.setImageResource(builder.imageResId);
		}
		// Two-button dialogs left-align the content unless imageId is the big-image id, which
		// stays centered; one-button dialogs always center it. For example, a second button with
		// dialog_img_sign_id gives LEFT.
		if (builder.secondButtonId != -1) {
			if (contentTextView != null) {
				int gravity = builder.imageId != R.id.dialog_big_img_sing_id ? Gravity.LEFT
						: Gravity.CENTER;
				contentTextView.setGravity(gravity);
			}
		} else {
			if (contentTextView != null) {
				contentTextView.setGravity(Gravity.CENTER);
			}
		}

		// The tip appears only with both an id and non-empty text; otherwise the view keeps the
		// layout's own visibility.
		if ((builder.tipTextId != -1) && (!TextUtils.isEmpty(builder.tipText))) {
			subtitleView = findViewById(builder.tipTextId);
			if (subtitleView != null) {
				subtitleView.setVisibility(View.VISIBLE);
				subtitleView.setText(builder.tipText);
				if (clickListener != null) {
					subtitleView.setOnClickListener(new TipClickListener(this));
				}
			}
		}

		// The subtip mirrors the tip, but its click goes through NoDoubleTipClickListener and
		// reports event 3.
		if (builder.subtipTextId != -1 && (!TextUtils.isEmpty(builder.subtipText))) {
			TextView subtipView = findViewById(builder.subtipTextId);

			if (subtipView != null) {
				subtipView.setVisibility(View.VISIBLE);
				subtipView.setText(builder.subtipText);

				if (clickListener != null) {
					subtipView.setOnClickListener(new NoDoubleTipClickListener(this));
				}
			}
		}

		if (builder.headerLayoutId != -1) {
			headerLayout = findViewById(builder.headerLayoutId);
		}
		if (builder.imageViewId != -1) {
			imageView = findViewById(builder.imageViewId);
		}
		// The title view is looked up whenever its id is set, but its text and visibility change
		// only for non-empty text.
		if (builder.titleTextId != -1) {
			titleView = findViewById(builder.titleTextId);
			if (titleView != null && !TextUtils.isEmpty(builder.titleText)) {
				titleView.setText(builder.titleText);
				titleView.setVisibility(View.VISIBLE);
			}
		}
		// Source entries are bound last, so an entry aimed at a view handled above overrides its
		// background and text and replaces its click listener.
		bindSourceViews();
	}

	public View findView(int id) {
		return findViewById(id);
	}

	public RelativeLayout getLayout() {
		return layout;
	}

	public void setListener(OnOptionClickListener listener) {
		this.listener2 = listener;
	}
	public void setClickListener2(OnButtonClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Checked at click time, so it may be set after show; an entry still needs mNeedRegisterClick
	 * to get a click hook.
	 */
	public void setSourceListener(OnSourceClickListener listener) {
		this.sourceListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// Inflated before any window or view work, so builder.layoutId must be set, as there is no
		// fallback layout.
		this.setContentView(builder.layoutId);

		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);

			if (builder.animationId != -1) {
				window.setWindowAnimations(builder.animationId);
			}
		}
		// The dialog is not cancelable and none of its click listeners dismiss it, so closing it
		// is left to whoever receives the events.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		initViews();
	}

	/**
	 * Event ids: 1 is the content text, 2 the tip text, 3 the subtip text.
	 */
	public interface OnButtonClickListener {
		void onButtonClick(int eventId);
	}

	public interface OnSourceClickListener {
		void onSourceClick(ComtipDialogSourceEnty data);
	}

	/**
	 * Option ids: 1 is the first button, 2 the second button, 3 the close icon.
	 */
	public interface OnOptionClickListener {

		void onOptionClick(int eventId);

	}
	/**
	 * A mutable, chainable settings holder. Fields at -1 are treated as unset by initViews, while
	 * layoutId, firstButtonId, contentTextId and imageId default to 0 and need setting.
	 */
	public static  class TipDialogBuilder {
		private Context context;
		private int layoutId;
		private int firstButtonId;
		private int secondButtonId = -1;
		private String firstButtonText;
		private String secondButtonText;
		private int closeButtonId = -1;
		private int imageResId;
		private int contentTextId;
		private int imageId;
		private CharSequence contentText;
		private int titleTextId = -1;
		private CharSequence titleText;
		private int tipTextId = -1;
		private int subtipTextId = -1;
		private CharSequence tipText;
		private CharSequence subtipText;
		private int imageViewId = -1;
		private int headerLayoutId = -1;
		private int bottomLayoutId = -1;
		private int animationId = -1;

		private ArrayList<ComtipDialogSourceEnty> sourceEntries;
		private int firstButtonBg = -1;
		private int secondButtonBg = -1;
		private int firstButtonColor = -1;
		private int secondButtonColor = -1;

		public TipDialogBuilder() {

		}

		//底部layout
		public TipDialogBuilder setBottomLayoutId(int bottomLayoutId) {
			this.bottomLayoutId = bottomLayoutId;
			return this;
		}

		/**
		 * 设置标题栏Id
		 *
		 * @param headerLayoutId 布局id
		 */
		public TipDialogBuilder setHeaderLayoutId(int headerLayoutId) {
			this.headerLayoutId = headerLayoutId;
			return this;
		}

		public TipDialogBuilder setImageViewId(int imageViewId) {
			this.imageViewId = imageViewId;
			return this;
		}


		/**
		 * 设置标题
		 *
		 * @param titleTextId id
		 * @param titleText   内容
		 */
		public TipDialogBuilder setTitle(int titleTextId, CharSequence titleText) {
			this.titleTextId = titleTextId;
			this.titleText = titleText;
			return this;
		}
		/**
		 * 设置第一个按钮
		 *
		 * @param buttonId id
		 * @param text     文字
		 */
		public TipDialogBuilder setFirstButton(int buttonId, String text) {
			this.firstButtonId = buttonId;
			this.firstButtonText = text;
			return this;
		}

		/**
		 * 第二个按钮
		 *
		 * @param buttonId id
		 * @param text     文字
		 */
		public TipDialogBuilder setSecondButton(int buttonId, String text) {
			this.secondButtonId = buttonId;
			this.secondButtonText = text;
			return this;
		}

		/**
		 * 设置布局
		 *
		 * @param id 布局id
		 */
		public TipDialogBuilder setLayoutId(int id) {
			this.layoutId = id;
			return this;
		}

		/**
		 * 设置图片及id
		 *
		 * @param id id
		 * @param resId id
		 */
		public TipDialogBuilder setImage(int id, int resId) {
			this.imageResId = resId;
			this.imageId = id;
			return this;
		}

		/**
		 * 设置内容
		 *
		 * @param id         id
		 * @param contentStr 内容
		 */
		public TipDialogBuilder setContentText(int id, final CharSequence contentStr) {
			this.contentText = contentStr;
			this.contentTextId = id;
			return this;
		}
		public TipDialogBuilder setContext(Context context){
			this.context = context;
			return this;
		}

		/**
		 * 设置 第一层 tiptext
		 *
		 * @param id         id
		 * @param contentStr 内容
		 */
		public TipDialogBuilder setTip(int id, CharSequence contentStr) {
			this.tipText = contentStr;
			this.tipTextId = id;
			return this;
		}

		/**
		 * 设置 第二层 tiptext
		 *
		 * @param id         id
		 * @param contentStr 内容
		 */
		public TipDialogBuilder setSubtip(int id, CharSequence contentStr) {
			this.subtipText = contentStr;
			this.subtipTextId = id;
			return this;
		}

		/**
		 * 设置 数据源
		 *
		 * @param entries
		 */
		public TipDialogBuilder setSourceEntries(ArrayList<ComtipDialogSourceEnty> entries) {
			// The list is kept by reference, so changes made to it before the dialog is shown
			// still apply.
			this.sourceEntries = entries;
			return this;
		}

		/***
		 * 设置第二个按钮的样式
		 * @param bg
		 * @param color
		 * @return TipDialogBuilder
		 */
		public TipDialogBuilder setSecondButtonStyle(int bg,int color){
			this.secondButtonBg = bg;
			this.secondButtonColor = color;
			return this;
		}
		public TipDialog build() {
			// Creates a new dialog on each call, and all of them share this builder's settings.
			return new TipDialog(context, this);
		}



	/**
	 * 双btn 样式弹窗
	 * @param context
	 * @param contentStr
	 * @param negativeText
	 * @param positiveText
	 * @return
	 */
		public TipDialog createDoubleButtonDialog(Context context, String contentStr, String negativeText, String positiveText) {
			// Starts from a fresh builder, so settings on this builder are ignored. Empty labels
			// fall back to R.string.no and R.string.yes, and a null contentStr becomes an empty
			// string.
			TipDialogBuilder builder = new TipDialogBuilder();
			builder.setContext(context);
			builder.setLayoutId(R.layout.dialog_double_btntip_layout).
					setFirstButton(R.id.dialog_button1_id, TextUtils.isEmpty(negativeText) ? context.getString(R.string.no) : negativeText).
					setSecondButton(R.id.dialog_button2_id, TextUtils.isEmpty(positiveText) ? context.getString(R.string.yes) : positiveText).
					setImage(R.id.dialog_img_sign_id, R.mipmap.dialog_sign_tip).
					setContentText(R.id.dialog_content_id, TextUtils.isEmpty(contentStr) ? "" : contentStr);
			return builder.build();
		}

	}
}
