/*
 * Asks the package manager for the activity's manifest entry, where getThemeResource() itself
 * falls back to the application theme. The catch covers an activity missing from the manifest.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Finds the theme an activity runs with: its own from the manifest, else the application's. */
public final class ThemeResolver {

	public static int resolveStyleId(Activity activity) {
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return activity.getApplicationInfo().theme;
		}
	}
}
