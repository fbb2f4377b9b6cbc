/*
 * LRU cache whose entries are weighed in KB, matching the KB budget set in BitmapCache.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;
import android.util.LruCache;

//以KB为单位
class LruBitmapCache extends LruCache<String, Bitmap> {
	final BitmapCache owner;
	
	LruBitmapCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// Integer division rounds down, so bitmaps under 1 KB weigh 0.
		return value.getByteCount()/1024;
	}
	
}
