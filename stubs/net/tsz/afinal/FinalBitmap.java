// Stand-in for afinal's FinalBitmap: loads an image URL into an ImageView, with loading and failure images.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
	/** The URL each ImageView shows last (main thread only), so a late load does not land in a reused view. */
	private static final Map<ImageView, String> wanted = new WeakHashMap<>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingRes, failRes;

	private FinalBitmap() {}

	public static FinalBitmap create(Context context) { return new FinalBitmap(); }

	public FinalBitmap configLoadingImage(int resId) { loadingRes = resId; return this; }
	public FinalBitmap configLoadfailImage(int resId) { failRes = resId; return this; }

	/**
	 * Each call downloads the URL again on its own thread; afinal's FinalBitmap keeps loaded
	 * bitmaps in a memory and disk cache, which this stub lacks.
	 */
	public void display(ImageView view, String url) {
		wanted.put(view, url);
		if (url == null || url.isEmpty()) {
			show(view, null);
			return;
		}
		if (loadingRes != 0) view.setImageResource(loadingRes);
		Thread t = new Thread(() -> {
			Bitmap bitmap = load(url);
			main.post(() -> { if (url.equals(wanted.get(view))) show(view, bitmap); });
		}, "FinalBitmap");
		t.setDaemon(true);
		t.start();
	}

	private void show(ImageView view, Bitmap bitmap) {
		if (bitmap != null) view.setImageBitmap(bitmap);
		else if (failRes != 0) view.setImageResource(failRes);
	}

	private static Bitmap load(String url) {
		HttpURLConnection c = null;
		try {
			c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			try (InputStream in = c.getInputStream()) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (c != null) c.disconnect();
		}
	}
}
