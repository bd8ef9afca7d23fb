package com.jallavel.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures through the shared HTTPManager, one after another on a single worker thread.
 */
public class ImageDownloader {

	private static final String TAG = "ImageDownloader";
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the picture at url in view once it has arrived. A recycled row is tagged with the URL
	 * it waits for, so a picture that arrives for an earlier item is not shown.
	 */
	public void download(final String url, final ImageView view, final int size) {
		view.setTag(url);
		view.setImageDrawable(null);
		worker.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = downloadBitmap(url, size);
				uiHandler.post(new Runnable() {
					public void run() {
						if (url.equals(view.getTag())) view.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	/**
	 * Returns the picture scaled to size by size, or as it comes when size is -1; null when it
	 * can't be fetched or decoded.
	 */
	public static Bitmap downloadBitmap(String url, int size) {
		InputStream in = HTTPFactory.getHTTPManager().getInputStreamFromURL(url);
		if (in == null) return null;
		try {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp != null && size > 0) bmp = Bitmap.createScaledBitmap(bmp, size, size, true);
			return bmp;
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				Log.i(TAG, "downloadBitmap close ", e);
			}
		}
	}
}
