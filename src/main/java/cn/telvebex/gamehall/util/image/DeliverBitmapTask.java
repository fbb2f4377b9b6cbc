/*
 * Main-thread step that gives a bitmap to the request's ImageTarget, then sets it on the
 * ImageView, skipping both once the context is null or a destroyed Activity.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;

class DeliverBitmapTask implements Runnable {
	final DeliveryCallback owner;
	final Bitmap bitmap;
	
	DeliverBitmapTask(DeliveryCallback owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if(owner.request.callback!=null && !owner.request.isDestroyed2(owner.request.context))
			owner.request.callback.onResult(bitmap);
		if(!owner.request.isDestroyed2(owner.request.context) && owner.request.target!=null)
			owner.request.target.setImageBitmap(bitmap);
	}
}
