/*
 * Launches the grid before each test and drives its long-press menu through ShadowAlertDialog,
 * then checks what the app did. Depending on the case, that is the exported file and the
 * ACTION_ATTACH_DATA chooser, the storage permission request and its rationale dialog, or, with no
 * chooser, a direct setStream call. In the last case only one toast follows
 * ACTION_WALLPAPER_CHANGED. setStream lands in WallpaperServiceStandIn through the shadows entry.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** The long-press menu (J3) and "set as wallpaper" (J4). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperServiceStandIn.class)
public class WallpaperTest {

	private static final String FOLDER = "Gallery47148/gallery_396179_333925_47148/";
	private final Application application = RuntimeEnvironment.getApplication();
	private Gallery47148 gallery;

	@Before
	public void start() throws Exception {
		gallery = (Gallery47148) AppStart.launch();
	}

	/** Long-presses a cell and picks an entry of its menu: 0 sets the wallpaper, 1 shares. */
	static ShadowAlertDialog longPress(Activity activity, int cell, int entry) {
		// performLongClick returns true only if a listener consumed the press; the menu is then
		// the latest AlertDialog.
		assertTrue(((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(cell).performLongClick());
		final ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// A negative entry leaves the menu open for tests that inspect it.
		if (entry >= 0) {
			menu.clickOnItem(entry);
		}
		return menu;
	}

	static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name)) {
			return in.readAllBytes();
		}
	}

	private void assertAttachChooserFor(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The attach intent points at a row of MediaStore's external images table.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		final ShadowAlertDialog menu = longPress(gallery, 0, -1);

		assertEquals("Photo", menu.getTitle());
		final ListAdapter entries = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		// Exactly two entries: index 0 sets the wallpaper and index 1 shares, which longPress
		// relies on.
		assertEquals(2, entries.getCount());
		assertEquals("Set as wallpaper", entries.getItem(0).toString());
		assertEquals("Share", entries.getItem(1).toString());
	}

	@Test
	public void wallpaperExportsEachPhotoUnderAFreeNameAndOffersIt() throws Exception {
		// The permission is granted up front, so the export runs without a permission request.
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Tattoo Amazing Designs Ideas");

		longPress(gallery, 0, 0);
		assertAttachChooserFor(shadowOf(gallery).getNextStartedActivity());
		longPress(gallery, 2, 0);
		assertAttachChooserFor(shadowOf(gallery).getNextStartedActivity());

		// Cell 0 exports tattoo_1.jpg as wallpaper.jpg. Cell 2 finds that name taken and stores
		// tattoo_3.jpg as wallpaper1.jpg.
		assertArrayEquals(asset("tattoo_1.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
		assertArrayEquals(asset("tattoo_3.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
	}

	@Test
	public void withoutPermissionOnlyAGrantSetsTheWallpaper() {
		longPress(gallery, 1, 0);
		// Without the permission the app asks for it with request code 2, and the results below
		// are fed back with that code.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Drains whatever was started so far, so the next assertNull sees only what the denied
		// result starts.
		shadowOf(gallery).getNextStartedActivity();

		gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// A denial starts nothing.
		assertNull(shadowOf(gallery).getNextStartedActivity());

		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});
		// Once the permission is granted, the same request code leads on to the export and the
		// chooser.
		assertAttachChooserFor(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void rationaleAsksAgainOnOk() {
		// With a rationale due, the app shows its explanation dialog before requesting anything.
		shadowOf(application.getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		longPress(gallery, 0, 0);
		final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rationale.isShowing());
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button handlers run through a posted message, so the looper must idle before the
		// request is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoChooserTheWallpaperIsSetDirectlyAndAnnouncedOnce() throws Exception {
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// checkActivities(true) makes starting an activity that nothing handles throw, as on a
		// device.
		shadowOf(application).checkActivities(true);

		longPress(gallery, 1, 0);
		// The bytes are already recorded when the menu click returns.
		assertArrayEquals(asset("tattoo_2.jpg"), WallpaperServiceStandIn.wallpaper);
		// Setting the wallpaper alone announces nothing; the toast waits for
		// ACTION_WALLPAPER_CHANGED.
		assertFalse(ShadowToast.showedToast("Wallpaper set successfully"));

		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two broadcasts still give a single toast.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
