/*
 * Routes results to onBitmap or onDrawable by runtime type, ignores other objects and sends
 * failures to onError; subclasses override only the hooks they need.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public abstract class SimpleImageTarget extends ImageTarget {

	@Override
	void onResult(Object obj) {
		if (obj instanceof Bitmap) {
			onBitmap((Bitmap) obj);
		} else if (obj instanceof Drawable) {
			onDrawable((Drawable) obj);
		}
	}

	@Override
	void onFail() {
		onError();
	}

	public void onBitmap(Bitmap bitmap) {

	}

	public void onDrawable(Drawable drawable) {

	}

	public void onError() {
	}
}
