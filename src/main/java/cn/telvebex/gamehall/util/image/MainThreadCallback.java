/*
 * Worker-side callback for loadIfVisible: posts each bitmap to the main looper to be set on the
 * view, and drops failures so whatever the view shows stays.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

class MainThreadCallback implements BitmapLoader.Callback2 {
	
	final ImageRequest request;
	
	MainThreadCallback(ImageRequest request) {
		this.request = request;
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
		new Handler(Looper.getMainLooper()).post(new ImageSetTask(this, bitmap));
	}

	@Override
	public void fail() {
		//不做任何操作
	}
	
}
