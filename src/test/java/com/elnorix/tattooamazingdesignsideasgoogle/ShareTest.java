/*
 * Checks both ends of sharing. The long-press menu's second entry must send a chooser wrapping
 * ACTION_SEND with a FileAssetProvider content URI. The provider, reached through the
 * application's ContentResolver, must answer with the asset's metadata and bytes, or with
 * FileNotFoundException for a path that has no asset.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** "Share" in the long-press menu (J5), and FileAssetProvider serving the shared photo (J6). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * A provider URI is this prefix followed by the asset path inside the app's assets.
	 */
	private static final String PROVIDER = "content://com.elnorix.tattooamazingdesignsideasgoogle.provider.FileAssetProvider/";
	private static final String PHOTO = "Gallery47148/gallery_396179_333925_47148/tattoo_2.jpg";
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
		try (InputStream in = descriptor.createInputStream()) {
			// readAllBytes reads to the end of the stream, so the comparison covers the whole
			// file.
			return in.readAllBytes();
		}
	}

	@Test
	public void shareSendsThePhotosProviderUri() throws Exception {
		final Gallery47148 gallery = (Gallery47148) AppStart.launch();
		// Cell 1, entry 1: Share for the second photo, tattoo_2.jpg.
		WallpaperTest.longPress(gallery, 1, 1);

		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse(PROVIDER + PHOTO), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesThePhoto() throws Exception {
		final Uri uri = Uri.parse(PROVIDER + PHOTO);
		final byte[] photo = WallpaperTest.asset("tattoo_2.jpg");

		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("tattoo_2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
			// DATA holds only the file name, not a path on storage.
			assertEquals("tattoo_2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)));
		}
		assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(uri, "r")));
		assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
	}

	@Test
	public void providerReportsAFileThatIsNotThere() throws Exception {
		final Uri uri = Uri.parse(PROVIDER + "Gallery47148/missing.jpg");
		final String message = "Unable to open file " + uri;

		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			// For a missing file the row omits SIZE entirely rather than reporting 0, yet it still
			// names the file.
			assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
			assertTrue(cursor.moveToFirst());
			assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)));
		}
		try {
			resolver.openAssetFileDescriptor(uri, "r");
			fail();
		} catch (FileNotFoundException e) {
			// Both open calls must fail with the same message, which is built from the full URI.
			assertEquals(message, e.getMessage());
		}
		try {
			resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
