/*
 * Reads the tapped position from the intent and builds the asset path of the full-size photo. It
 * then either shows the photo from ImageCache at once or leaves an ImageLoadTask to fill the photo
 * view later. Layout, title and up navigation come from AndromoActivity through the overridden
 * hooks.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Full-size view of the photo at "index_position" of the grid. Up brings the grid back.
 */
public class Gallery47148_Content extends AndromoActivity
{
	private final static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery47148_activity_title);

		// A missing extra falls back to 0, the first photo. The value must be a valid index into
		// Gallery47148_photo_files, or the array read throws. Example: the second cell sends 1,
		// which the tests map to tattoo_2.jpg.
		final int index = getIntent().getIntExtra("index_position", 0);
		final String fileName = "Gallery47148/gallery_396179_333925_47148/"
				+ getResources().getStringArray(R.array.Gallery47148_photo_files)[index];
		final ImageView photo = findViewById(R.id.photo);

		// As in the grid, the tag marks the view as waiting for this file.
		final ImageLoadTask loadTask = new ImageLoadTask(photo, fileName);
		photo.setTag(fileName);
		final BitmapDrawable b = ImageCache.getInstance(this).load(fileName, loadTask);

		if (b != null) {
			photo.setImageDrawable(b);
			// Clearing the tag on a hit leaves the view just as a finished task would leave it.
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_detail_main);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// The first entry is the up target; the tests show it leads back to Gallery47148.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery47148_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Detail";
	}
}
