/*
 * Process-wide memory cache of decoded bitmaps keyed by URL, built lazily the first time
 * getInstance is called.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

	public LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// Size is in KB, e.g. a 256 MB heap gives 32768.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);//给堆内存百分之十二点五的空间给图片
		cache = new LruBitmapCache(this, maxSize);
	}

	private static class InstanceHolder {
		private static final BitmapCache INSTANCE = new BitmapCache();
	}

	public static final BitmapCache getInstance() {
		return InstanceHolder.INSTANCE;
	}
}
