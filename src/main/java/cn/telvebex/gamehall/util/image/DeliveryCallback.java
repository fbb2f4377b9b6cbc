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
		// Posted like the bitmap: the worker reports a failed download, and the caller's error handler touches views.
		new Handler(Looper.getMainLooper()).post(() -> {
			if(request.callback!=null && !request.isDestroyed2(request.context)) request.callback.onFail();
		});
	}
	
}
