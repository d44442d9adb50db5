/*
 * Stand-in for the ad service, which is not rebuilt here: it serves no ad, so the ad layout stays
 * empty and is hidden.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerLoader {

	public static void loadInto(Activity activity, LinearLayout layout) {
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}
}
