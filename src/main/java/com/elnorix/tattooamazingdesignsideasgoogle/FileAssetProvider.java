/*
 * Serves files bundled in the app's assets through content URIs. The URI path, minus its leading
 * slash, is used as an asset name and opened with the AssetManager captured in onCreate.
 * openAssetFile and openTypedAssetFile return that asset's descriptor or throw
 * FileNotFoundException with a localized message, and query describes the file in a one-row
 * cursor. Every file is reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Assigned in onCreate before the provider handles requests; the open and query methods all
     * read assets through it.
     */
    private AssetManager assets;
    
    /**
     * Formats the unable_to_open_file string with the URI, so the failure message names the
     * requested content URI.
     */
    private static String fileErrorMessage(Uri uri)
    {
    	return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// The type is the same for every URI, so all assets are advertised as JPEG to share
		// targets and other clients.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		assets = getContext().getAssets();
		return true;
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		
		// Dropping the first character turns the URI path into an asset-relative name, e.g.
		// /Gallery47148/a.jpg becomes Gallery47148/a.jpg.
		final String fileName = uri.getPath().substring(1);
		
		if (fileName == null)
		{
            throw new FileNotFoundException(fileErrorMessage(uri));
		}

		try
		{
			// openFd fails on assets stored compressed; any IOException is rethrown as
			// FileNotFoundException, the exception this provider method declares.
			return assets.openFd(fileName);			
		}
		catch(IOException e)
		{
            throw new FileNotFoundException(fileErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		
		final String fileName = uri.getPath().substring(1);
		
		if (fileName == null)
		{
            throw new FileNotFoundException(fileErrorMessage(uri));
		}

		try
		{
			return assets.openFd(fileName);			
		}
		catch(IOException e)
		{
            throw new FileNotFoundException(fileErrorMessage(uri));
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
	
    @Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		final String fileName = uri.getPath().substring(1);
		
		// Stays 0 when the asset can't be opened, and then the SIZE column is left out instead of
		// reporting zero.
		long fileSize = 0;

		if (fileName != null)
		{
			try
			{
				final AssetFileDescriptor descriptor = assets.openFd(fileName);
				
				if (descriptor != null)
				{
					fileSize = descriptor.getLength();
					
					try {
						// Only the length was needed, so the descriptor is closed at once.
						descriptor.close();
					} catch (IOException e) { }
				}
			}
			catch(IOException e) { }
		}
		
        // Columns and row values must stay in step: four with SIZE when a length was found, three
        // without. DATA holds the last path segment, the same value as the display name.
        final MatrixCursor cursor = new MatrixCursor(fileSize == 0 ?
        new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } :
        new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } );
        
        cursor.addRow(fileSize == 0 ?
        new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() } :        		
        new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment() });

        return cursor;
    }

}
