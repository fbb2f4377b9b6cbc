/*
 * Main-thread step for loadIfVisible: sets the bitmap on the request's view, with no
 * destroyed-context check.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;

class ImageSetTask implements Runnable {

	final MainThreadCallback callback;
	final Bitmap bitmap;

	ImageSetTask(MainThreadCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		callback.request.target.setImageBitmap(bitmap);
	}

}
