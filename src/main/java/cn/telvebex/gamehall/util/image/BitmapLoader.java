/*
 * Entry point for fetching a bitmap: answers from the memory cache when it can, otherwise queues a
 * BitmapDownloadTask on the shared executor.
 */
package cn.telvebex.gamehall.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.telvebex.gamehall.util.executor.ExecutorManager;

public class BitmapLoader {

	public void load(Context context, int reqWidth, int reqHeight, String url, Callback2 callback) {
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.fail();
			}
			return;
		}
		Bitmap bitmap = BitmapCache.getInstance().cache.get(url);
		// A cache hit calls back at once on the caller's thread, while misses call back later from
		// the executor thread.
		if (bitmap != null && callback != null) {
			callback.onBitmap(bitmap);
			return;
		}
		ExecutorManager.getInstance().executor.execute(new BitmapDownloadTask(this, url, context, reqWidth, reqHeight, callback));
	}
	
	public interface Callback2 {

		void onBitmap(Bitmap bitmap);

		void fail();

	}

}
