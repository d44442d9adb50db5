/*
 * isRestricted() is a constant false; nothing at run time changes it.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

/** Build switches. This build is not restricted, so the wallpaper action is offered. */
public final class FeatureFlags {

	public static boolean isRestricted() {
		return false;
	}
}
