/*
 * navigate() only starts the intent from the given activity; AndromoActivity's up arrow goes
 * through it.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.app.Activity;
import android.content.Intent;

/** Moves between the app's screens. */
public final class Navigator {

	public static void navigate(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
