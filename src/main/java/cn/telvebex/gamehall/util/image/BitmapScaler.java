/*
 * Shrinks a bitmap to a required width, capped at 1080, keeping its aspect ratio; reqHeight is not
 * used.
 */
package cn.telvebex.gamehall.util.image;

import android.graphics.Bitmap;

public class BitmapScaler {
	
	public static Bitmap scale(int reqWidth, int reqHeight, Bitmap source) {
		if(source==null) return null;
		int width = source.getWidth();
		int height = source.getHeight();
		if(reqWidth>1080) reqWidth=1080;//宽度最多1080
		if(width>reqWidth && reqWidth>0) {//如果原始分辨率的宽度都不大于需要的宽度，就不去管它了。否则才按原来的宽度比例缩小
			// E.g. 2160x1440 to 720: scale 3.0 gives 720x480. The source is recycled, so callers
			// must keep only the result.
			float scale = (float)width/(float)reqWidth;
			Bitmap newBitmap = Bitmap.createScaledBitmap(source, reqWidth, (int)(height/scale), false);
			source.recycle();
			return newBitmap;
		} else {
			return source;
		}
	}
	
}
