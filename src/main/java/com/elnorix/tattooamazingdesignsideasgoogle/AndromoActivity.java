/*
 * Screens subclass AndromoActivity and answer its abstract hooks, though this class itself reads
 * only setContentView(), isParentReachable() and getParentClassNamesArray(). isParentReachable()
 * is asked twice: once in onCreate to set the arrow, and again on every home tap. Subclasses such
 * as Gallery47148_Content answer it through the shared ParentReachability check. The up intent is
 * started through Navigator before finish() closes the current screen.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate lays out the screen through setContentView(), so a subclass
 * can look its views up right after super.onCreate. When the parent screen is reachable, the action
 * bar shows the up arrow, and up brings that parent back and closes this screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/** The parent is reachable when the first class the activity names as parent is another one. */
	public static class ParentReachability {

		/**
		 * A null or empty array counts as unreachable. So does a first entry naming this
		 * activity's own class, which is how the grid screen avoids offering up to itself.
		 */
		public boolean isReachable(AndromoActivity activity, String style) {
			final String[] parents = activity.getParentClassNamesArray();
			return parents != null && parents.length > 0 && !activity.getClass().getName().equals(parents[0]);
		}
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleId) {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// When isParentReachable() is false, a home tap falls through to super, so the grid starts
		// nothing and stays open.
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// setClassName resolves the first entry inside this app's package.
			// FLAG_ACTIVITY_CLEAR_TOP reuses a parent already on the stack and drops the screens
			// above it.
			final Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Navigator.navigate(this, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
