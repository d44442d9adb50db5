/*
 * Decodes in doInBackground and hands the drawable to onPostExecute on the main thread. There it
 * is stored in ImageCache and shown if the view still waits for it. Callers set the view's tag to
 * the path before the result arrives.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread and puts it into ImageCache. The view shows it only while
 * its tag still names this asset, since a recycled view may wait for another file by then.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		final Context context = imageView.getContext();
		try (InputStream in = context.getAssets().open(assetPath)) {
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			// Bytes that BitmapFactory cannot decode give null, as does a missing asset below.
			// onPostExecute then leaves both the cache and the view untouched.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable image) {
		if (image == null) {
			return;
		}
		// The image is cached even when the view has moved on, so the next load() of this path is
		// a hit.
		ImageCache.getInstance(imageView.getContext()).put(assetPath, image);
		if (assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(image);
			imageView.setTag(null);
		}
	}
}
