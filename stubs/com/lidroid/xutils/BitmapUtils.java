// Stand-in for xUtils 2.x BitmapUtils (not served by any registry): loads bitmaps from a file, an asset or a URL on a small pool.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BitmapUtils {
	private final Context context;
	private final File diskCacheDir;
	private final long diskCacheSize;
	private final LruCache<String, Bitmap> memoryCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The uri each view waits for; a finished load is shown only while it is still the view's latest. */
	private final Map<View, String> bound = Collections.synchronizedMap(new WeakHashMap<View, String>());
	private final List<Future<?>> tasks = new LinkedList<Future<?>>();
	private final Object pauseLock = new Object();
	private boolean paused = false;
	private ExecutorService executor;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context;
		this.diskCacheDir = new File(diskCachePath);
		this.diskCacheSize = diskCacheSize;
		this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		configThreadPoolSize(3);
	}

	public void configThreadPoolSize(int size) {
		if (executor != null) {
			executor.shutdown();
		}
		executor = Executors.newFixedThreadPool(size, r -> {
			Thread t = new Thread(r, "BitmapUtils");
			t.setDaemon(true);
			return t;
		});
	}

	public <T extends View> void display(T container, final String uri, BitmapDisplayConfig displayConfig, BitmapLoadCallBack<T> callBack) {
		if (container == null) {
			return;
		}
		final BitmapLoadCallBack<T> cb = callBack != null ? callBack : new DefaultBitmapLoadCallBack<T>();
		final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
		if (uri == null || uri.length() == 0) {
			bound.remove(container);
			cb.onLoadFailed(container, uri, config.getLoadFailedDrawable());
			return;
		}
		BitmapSize max = config.getBitmapMaxSize();
		final String key = max == null ? uri : uri + "#" + max.getWidth() + "x" + max.getHeight();
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			bound.remove(container);
			cb.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		bound.put(container, uri);
		if (config.getLoadingDrawable() != null) {
			cb.setDrawable(container, config.getLoadingDrawable());
		}
		final WeakReference<T> ref = new WeakReference<T>(container);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				synchronized (pauseLock) {
					while (paused) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				final BitmapLoadFrom[] from = { BitmapLoadFrom.URI };
				Bitmap loaded = null;
				try {
					loaded = decode(read(uri, from), config);
				} catch (IOException e) {
					android.util.Log.w("BitmapUtils", "load failed: " + uri + " " + e);
				}
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				if (loaded != null) {
					memoryCache.put(key, loaded);
				}
				final Bitmap bitmap = loaded;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						T view = ref.get();
						if (view == null || !uri.equals(bound.get(view))) {
							return;
						}
						bound.remove(view);
						if (bitmap != null) {
							cb.onLoadCompleted(view, uri, bitmap, config, from[0]);
						} else {
							cb.onLoadFailed(view, uri, config.getLoadFailedDrawable());
						}
					}
				});
			}
		};
		synchronized (tasks) {
			tasks.removeIf(Future::isDone);
			tasks.add(executor.submit(task));
		}
	}

	private byte[] read(String uri, BitmapLoadFrom[] from) throws IOException {
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			File cacheFile = new File(diskCacheDir, md5(uri));
			if (cacheFile.isFile()) {
				from[0] = BitmapLoadFrom.DISK_CACHE;
				return readAll(new FileInputStream(cacheFile));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			byte[] data;
			try {
				data = readAll(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
			saveToDisk(cacheFile, data);
			return data;
		}
		if (uri.startsWith("assets/")) {
			return readAll(context.getAssets().open(uri.substring("assets/".length())));
		}
		return readAll(new FileInputStream(uri.startsWith("file://") ? uri.substring("file://".length()) : uri));
	}

	private Bitmap decode(byte[] data, BitmapDisplayConfig config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config.getBitmapConfig();
		BitmapSize max = config.getBitmapMaxSize();
		if (max != null && max.getWidth() > 0 && max.getHeight() > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / sample > max.getWidth() || options.outHeight / sample > max.getHeight()) {
				sample *= 2;
			}
			options.inSampleSize = sample;
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * In this stub, the disk cache is plain files named by the MD5 of the URL, and the oldest are
	 * trimmed by modification time; xUtils 2.x keeps a journal-backed LRU disk cache.
	 */
	private void saveToDisk(File file, byte[] data) {
		synchronized (diskCacheDir) {
			diskCacheDir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				out.write(data);
			} catch (IOException e) {
				file.delete();
				return;
			}
			File[] files = diskCacheDir.listFiles();
			long total = 0;
			for (File f : files) {
				total += f.length();
			}
			// The oldest files go first until the cache fits its size again.
			Arrays.sort(files, Comparator.comparingLong(File::lastModified));
			for (int i = 0; i < files.length && total > diskCacheSize; i++) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return Integer.toHexString(s.hashCode());
		}
	}

	public void pause() {
		synchronized (pauseLock) {
			paused = true;
		}
	}

	public void resume() {
		synchronized (pauseLock) {
			paused = false;
			pauseLock.notifyAll();
		}
	}

	public boolean isPaused() {
		synchronized (pauseLock) {
			return paused;
		}
	}

	/** Drops every pending or running load; none of them reaches its callback. */
	public void cancel() {
		synchronized (tasks) {
			for (Future<?> f : tasks) {
				f.cancel(true);
			}
			tasks.clear();
		}
		bound.clear();
	}

	/**
	 * In this stub, the memory and disk caches are emptied right away on the calling thread;
	 * xUtils 2.x does this clearing in a background task.
	 */
	public void clearCache() {
		clearMemoryCache();
		clearDiskCache();
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	public void clearDiskCache() {
		synchronized (diskCacheDir) {
			File[] files = diskCacheDir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}
}
