/*
 * Drives the grid and detail screens on an mdpi screen of 400 by 600 px, where one dp is one
 * pixel, so widths read directly. Launching, settling image tasks and naming shown assets go
 * through AppStart.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The grid (J1), a tap on a photo and up back to the grid (J2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h600dp-mdpi")
public class GalleryTest {

	@Test
	public void gridShowsEachPhotoInColumnsThatFillTheWidth() throws Exception {
		final Gallery47148 gallery = (Gallery47148) AppStart.launch();
		final RecyclerView grid = gallery.findViewById(R.id.recycler);
		final String[] files = gallery.getResources().getStringArray(R.array.Gallery47148_photo_index_files);

		assertEquals("Tattoo Amazing Designs Ideas", gallery.getSupportActionBar().getTitle());
		// Children equal files only while every row fits on screen, since RecyclerView lays out
		// visible cells only.
		assertEquals(files.length, grid.getChildCount());
		// 400 px wide: a third is 133, 400 / 133 is not whole, so 4 columns of 100 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		for (int i = 0; i < files.length; i++) {
			final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			assertEquals(100, thumbnail.getLayoutParams().width);
			assertEquals(files[i], AppStart.shownAsset(thumbnail, R.array.Gallery47148_photo_index_files));
			// A null tag means the cell's image is in place, either from a finished task or from a
			// cache hit at bind time.
			assertNull(thumbnail.getTag());
		}
	}

	@Test
	public void loadTaskShowsTheImageOnlyWhileTheViewStillWaitsForIt() throws Exception {
		final String path = "Gallery47148/gallery_396179_333925_47148/tattoo_3.jpg";
		final ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
		final ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
		waiting.setTag(path);
		recycled.setTag("Gallery47148/gallery_396179_333925_47148/tattoo_1.jpg");

		// Both tasks decode and cache their assets, but only waiting's tag still names its own
		// path.
		new ImageLoadTask(waiting, path).execute();
		new ImageLoadTask(recycled, "Gallery47148/gallery_396179_333925_47148/tattoo_2.jpg").execute();
		AppStart.settle();

		assertEquals("tattoo_3.jpg", AppStart.shownAsset(waiting, R.array.Gallery47148_photo_files));
		assertNull(waiting.getTag());
		// tattoo_2.jpg got cached, yet recycled shows nothing and keeps its tag, since the tag
		// names tattoo_1.jpg.
		assertNull(recycled.getDrawable());
		assertEquals("Gallery47148/gallery_396179_333925_47148/tattoo_1.jpg", recycled.getTag());
	}

	@Test
	public void tapOpensThePhotoAndUpBringsTheGridBack() throws Exception {
		final Gallery47148 gallery = (Gallery47148) AppStart.launch();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

		final Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery47148_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		// The detail screen is built from the captured intent, as Android would start it.
		final Gallery47148_Content detail = Robolectric.buildActivity(Gallery47148_Content.class, intent).setup().get();
		AppStart.settle();
		assertEquals("tattoo_2.jpg", AppStart.shownAsset(detail.findViewById(R.id.photo), R.array.Gallery47148_photo_files));
		assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// clickMenuItem returns what onOptionsItemSelected returned: true when up was handled.
		assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
		final Intent up = shadowOf(detail).getNextStartedActivity();
		assertEquals(Gallery47148.class.getName(), up.getComponent().getClassName());
		// With CLEAR_TOP, Android returns to the existing grid instead of stacking a new one.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void gridHasNoUpSinceItsParentIsItself() throws Exception {
		final Gallery47148 gallery = (Gallery47148) AppStart.launch();

		// Gallery47148's parent array names itself first, so ParentReachability reports false and
		// no up arrow is set.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		shadowOf(gallery).clickMenuItem(android.R.id.home);
		// Home then falls through to super: nothing is started and the grid stays open.
		assertNull(shadowOf(gallery).getNextStartedActivity());
		assertFalse(gallery.isFinishing());
	}
}
