/*
 * Static checks over WallpaperManager and ACTION_SET_WALLPAPER. All of them use
 * AndromoApplication's instance, so AndromoApplication.onCreate must have run first.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/** What the device offers for wallpapers. */
public final class WallpaperHelper {

	public static boolean isWallpaperUnsupported() {
		return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isWallpaperSupported();
	}

	public static boolean hasWallpaperChooser() {
		// This is null when no activity handles the action. openWallpaperChooser needs it to be
		// true, or startActivity throws ActivityNotFoundException.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
	}

	public static void openWallpaperChooser(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
