package com.ssm.asiana.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs (event banners, QR codes of boarding passes, duty free goods) in
 * ImageViews. An image is fetched once off the UI thread and then kept in memory and in a file in
 * the cache directory, so loaders made later (every screen makes its own) and a request made only
 * to fill the cache, as WebCheckinFragment does, find it again.
 */
public class ImageLoader {
	private static Logger logger = Logger.getLogger(ImageLoader.class);

	/**
	 * 4 MiB shared by every loader, counted in bitmap bytes. A 500x500 ARGB_8888 image is 2000 x
	 * 500 = 1,000,000 bytes, so about four fit.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * At most 5 fetches run at once across all loaders. Further requests wait in the queue.
	 */
	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

	/** The URL each view shows last, so a late answer for an earlier URL is not set. */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so even a cache hit stops an earlier pending URL from
		// landing on this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}

		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = getBitmap(url);
				// On failure the view keeps whatever image it had.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread. The view is set only if it still wants this
						// URL.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	/** From the file cache, else downloaded into it. Null when neither works. */
	private Bitmap getBitmap(String url) {
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (f.exists()) {
			// A file that does not decode is downloaded again over it.
			Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}

		try {
			URLConnection conn = new URL(url).openConnection();
			// 30 seconds each for connecting and for reading.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			return BitmapFactory.decodeFile(f.getPath());
		} catch (Exception e) {
			logger.e(e);
			// The partly written file goes, so it is not read later as cached.
			f.delete();
			return null;
		}
	}
}
