/*
 * Takes over WallpaperManager.setStream for tests that list this shadow: the stream is read to its
 * end and its bytes kept in wallpaper instead of reaching the device.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device's wallpaper service, which is not rebuilt: it keeps the bytes of the last
 * image set. Robolectric 4.18.1's own shadow of WallpaperManager cannot load at SDK 35 (it names
 * WallpaperDescription, a class of SDK 36), so tests that reach the wallpaper manager use this one.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceStandIn {

	/**
	 * Static, so it outlives a single test and holds the last bytes until the next call.
	 */
	static byte[] wallpaper;

	@Implementation
	protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
		wallpaper = data.readAllBytes();
		// WallpaperManager reports a new wallpaper's id on success and 0 on failure, so 1 reads as
		// success.
		return 1;
	}
}
