/*
 * Holds decoded images keyed by asset path in one process-wide LRU cache. load() answers from the
 * cache or starts the caller's ImageLoadTask, and the decoded result comes back through put().
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** Decoded images by asset path, one cache per process, bounded to an eighth of the heap. */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> images =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String path, BitmapDrawable image) {
			return image.getBitmap().getByteCount();
		}
	};

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/** Gives the cached image, or starts the task that decodes it and gives null. */
	public BitmapDrawable load(String path, ImageLoadTask task) {
		final BitmapDrawable image = images.get(path);
		if (image == null) {
			// An AsyncTask can be executed only once, so each call needs a fresh task.
			task.execute();
		}
		return image;
	}

	void put(String path, BitmapDrawable image) {
		images.put(path, image);
	}
}
