/*
 * Fetches one image for a URL on a worker thread. It first tries a disk file whose name
 * SharedPrefs records under the URL, and otherwise downloads over HTTP into a new file in the
 * cache dir. Either way the file is decoded, narrowed by BitmapScaler, stored in the shared memory
 * cache under the URL and handed to the callback. The callback runs on this worker thread, so any
 * view work must be posted elsewhere.
 */
package cn.telvebex.gamehall.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.telvebex.gamehall.util.SharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

class BitmapDownloadTask implements Runnable {
	final BitmapLoader loader;
	final String url;
	final Context context;
	final int reqWidth;
	final int reqHeight;
	final BitmapLoader.Callback2 callback;
	
	BitmapDownloadTask(BitmapLoader loader, String url, Context context, int reqWidth, int reqHeight, BitmapLoader.Callback2 callback) {
		this.loader = loader;
		this.url = url;
		this.context = context;
		this.reqWidth = reqWidth;
		this.reqHeight = reqHeight;
		this.callback = callback;
	}

	@Override
	public void run() {
		String name = SharedPrefs.getString2("image", url);
		if(!TextUtils.isEmpty(name)) {//用文件缓存将减少网络访问
			File file = new File(context.getCacheDir(), name);
			// A missing file, or a decode that yields null, falls through to a fresh download.
			if(file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				Bitmap newBitmap = BitmapScaler.scale(reqWidth, reqHeight, bitmap);
				if(newBitmap!=null) {
					BitmapCache.getInstance().cache.put(url, newBitmap);
					if (callback != null) {
						callback.onBitmap(newBitmap);
					}
					return;
				}
			}
		}
		
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL targetURL = new URL(url);
			connection = (HttpURLConnection) targetURL.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			int resCode = connection.getResponseCode();
			// Any status other than 200, redirects included, reports fail.
			if (resCode == 200) {
				is = connection.getInputStream();
				//先写入缓存文件，再从文件解码
				String url1 = UUID.randomUUID().toString().replaceAll("-", "");
				long time1 = System.currentTimeMillis();
				// A random hex id plus the current millis gives each download its own file name.
				name = url1+time1+".img";
				File file = new File(context.getCacheDir(), name);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while((len=is.read(buffer))!=-1) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				// The URL is mapped to the file only after the whole body is written; an exception
				// mid-copy skips this, so a partial file is not recorded.
				SharedPrefs.put("image", url, name);
				
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				Bitmap newBitmap = BitmapScaler.scale(reqWidth, reqHeight, bitmap);
				if(newBitmap!=null) {
					BitmapCache.getInstance().cache.put(url, newBitmap);
					if (callback != null) {
						callback.onBitmap(newBitmap);
					}
				} else {
					if (callback != null) {
						callback.fail();
					}
				}
			} else {
				if (callback != null) {
					callback.fail();
				}
			}
		} catch (Exception e) {
			// A malformed URL, connect timeout or I/O error is logged and reported as fail.
			e.printStackTrace();
			if (callback != null) {
				callback.fail();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
