package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

class DeliveryCallback implements BitmapLoader.Callback2 {
	
	final ImageRequest request;
	
	DeliveryCallback(ImageRequest request) {
		this.request = request;
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
		new Handler(Looper.getMainLooper()).post(new DeliverBitmapTask(this, bitmap));
	}

	@Override
	public void fail() {
		// Not posted: runs on the reporting thread, which is the caller's for an empty url, else
		// the worker.
		if(request.callback!=null && !request.isDestroyed2(request.context)) request.callback.onFail();
	}
	
}
