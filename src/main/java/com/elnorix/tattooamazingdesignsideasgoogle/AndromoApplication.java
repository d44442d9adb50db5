/*
 * Stores the Application in a static field at onCreate, so helpers such as WallpaperHelper get a
 * context; getInstance() gives null before that.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.app.Application;

/**
 * The app's application class. Code without a context of its own, such as FileAssetProvider's
 * error message, reaches the running application through getInstance().
 */
public class AndromoApplication extends Application {

	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
