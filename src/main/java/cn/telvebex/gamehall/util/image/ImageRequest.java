/*
 * One image load assembled by Builder: URL, placeholder resource, target ImageView, context and
 * ImageTarget callback. load and loadIfVisible show the placeholder, derive a required size from
 * the view's layout params and start a BitmapLoader. load delivers through DeliveryCallback to
 * both the callback and the view; loadIfVisible needs a view and only sets the bitmap, ignoring
 * failures.
 */
package cn.telvebex.gamehall.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageRequest {

	private String url;// 图片的网络地址
	private int placeholderRes;// 占位图
	private Drawable placeholder;

	ImageView target;// 目标imageview
	Context context;// 目标imageview上下文
	ImageTarget callback;
	private int maxWidth;
	private int maxHeight;
	private boolean memoryOnly;
	private boolean noCrossFade;

	private ImageRequest(Builder builder) {
		this.url = builder.url;
		this.placeholderRes = builder.placeholderRes;
		this.placeholder = builder.placeholder;
		this.target = builder.target;
		this.context = builder.context;
		this.memoryOnly = builder.memoryOnly;
		this.callback = builder.callback;
		this.noCrossFade = builder.noCrossFade;
		this.maxWidth = builder.maxWidth;
		this.maxHeight = builder.maxHeight;
	}
	
	/**
	 * A null context counts as destroyed, so a request built without setContext never loads;
	 * non-Activity contexts are never treated as destroyed.
	 */
	final boolean isDestroyed2(Context context) {
		if(context==null) return true;//如果是null，没法判断
		if(context instanceof Activity) {
			Activity activity = (Activity)context;
			if(activity.isDestroyed()) return true;
			return false;
		} else {
			return false;
		}
	}

	public void load() {
		if(isDestroyed2(context)) return;
		if (placeholderRes != 0 && target!=null) {
			target.setImageResource(placeholderRes);
		}
		ImageView target = this.target;
		// Layout params hold the declared size, so MATCH_PARENT or WRAP_CONTENT arrive as negative
		// values, which BitmapScaler treats as no width and leaves the image unscaled.
		int reqWidth = target != null ? target.getLayoutParams().width : 0;
		int reqHeight = target != null ? target.getLayoutParams().height : 0;
		// Zeroing both keeps them consistent: one unknown side means loading at full size.
		if (reqWidth == 0 || reqHeight == 0) {// 测量失败，用原始图
			reqWidth = 0;
			reqHeight = 0;
		}
		// Both sides are replaced only when each exceeds its cap, e.g. caps 200x200 and a 300x300
		// view give 200x200; no cap set (0) keeps the view's size.
		if(maxWidth>0 && maxWidth<reqWidth && maxHeight<reqHeight) {
			reqWidth = maxWidth;
			reqHeight = maxHeight;
		}
		// A new loader per call is enough because BitmapLoader holds no state; the shared cache
		// lives in BitmapCache.
		new BitmapLoader().load(context, reqWidth, reqHeight, url, new DeliveryCallback(this));
	}
	
	public void loadIfVisible() {
		if(isDestroyed2(context)) return;
		// Without a target nothing is loaded and no callback fires.
		if (target != null) {
			if (placeholderRes != 0) {
				target.setImageResource(placeholderRes);
			}
			
			int reqWidth = target.getLayoutParams().width;
			int reqHeight = target.getLayoutParams().height;
			if (reqWidth == 0 || reqHeight == 0) {// 测量失败，用原始图
				reqWidth = 0;
				reqHeight = 0;
			}
			if(maxWidth>0 && maxWidth<reqWidth && maxHeight<reqHeight) {
				reqWidth = maxWidth;
				reqHeight = maxHeight;
			}
			// MainThreadCallback only sets the view; the ImageTarget callback hears neither
			// results nor failures.
			new BitmapLoader().load(context, reqWidth, reqHeight, url, new MainThreadCallback(this));
		}
	}

	/**
	 * build only reads the fields, so one Builder can produce several requests.
	 */
	public static final class Builder {
		private String url;
		private int placeholderRes;
		private Drawable placeholder;
		private ImageView target;// 目标imageview
		private Context context;// 目标imageview上下文
		private ImageTarget callback;
		private int maxWidth;
		private int maxHeight;
		private boolean memoryOnly;
		private boolean noCrossFade;

		public Builder() {
		}

		public Builder setPlaceholderRes(int placeholderRes) {
			this.placeholderRes = placeholderRes;
			return this;
		}

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setTarget(ImageView target) {
			this.target = target;
			return this;
		}

		public Builder setCallback(ImageTarget callback) {
			this.callback = callback;
			return this;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public ImageRequest build() {
			return new ImageRequest(this);
		}
	}

}
