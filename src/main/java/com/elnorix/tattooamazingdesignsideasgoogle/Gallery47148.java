/*
 * Shows a grid of bundled asset images and lets the user open, share or set one as wallpaper.
 * onCreate sizes square cells from the display, attaches a PhotoAdapter that loads thumbnails
 * through ImageCache, and registers a wallpaper-change receiver that onDestroy unregisters. A tap
 * opens a detail activity at that position; the context menu stores the position in the item id
 * and the action in the group id, which onContextItemSelected dispatches on. Sharing sends a
 * content URI served by FileAssetProvider; setting wallpaper may first request storage permission
 * and resume in onRequestPermissionsResult, then copies the asset into public Pictures storage.
 */
package com.elnorix.tattooamazingdesignsideasgoogle;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery47148 extends AndromoActivity implements
		OnPhotoClickListener 
{
	/**
	 * Static and not final, so it gates the share menu entry for every instance at once.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Fixed at class load from FeatureFlags; when false no wallpaper menu entry is added and
	 * setAsWallpaper does nothing.
	 */
	private final static boolean wallpaperEnabled = !FeatureFlags.isRestricted();
	private final static AndromoActivity.ParentReachability parentChecker = new AndromoActivity.ParentReachability();
	
	/**
	 * Shows the success toast only for changes this activity started itself, since the flag is
	 * raised just before a direct setStream call; broadcasts for any other wallpaper change are
	 * ignored.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	        if (wallpaperInProgress)
	        {
	    		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();	        
	    		// Cleared after the toast so a later unrelated wallpaper change shows nothing.
	    		wallpaperInProgress = false;
	        }
	    }		
	}

	/**
	 * Binds names from the Gallery47148_photo_index_files array to square thumbnail cells. The
	 * array is read once in the constructor, so the item count is fixed for the adapter's life.
	 * getAssetPath reads Gallery47148_photo_files at the same position, so both arrays must keep
	 * the same length and order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		String[] photoFiles;
		Resources resources;
		int photoArrayId;
		private final LayoutInflater inflater;
		private ImageCache imageLoader = null;
		private int itemSize;
		private OnPhotoClickListener clickListener;

		public PhotoAdapter(Context context, int itemSize, OnPhotoClickListener photoClickListener)
		{
			photoArrayId = R.array.Gallery47148_photo_index_files;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayId);
			this.itemSize = itemSize;
			this.clickListener = photoClickListener;
		}
		
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			
			final PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
			
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				// The thumbnail asset path is the fixed gallery folder plus the name at this
				// position.
				String fileName = "Gallery47148/gallery_396179_333925_47148/" + photoFiles[position];
				
				final ImageLoadTask loadTask = new ImageLoadTask(photoHolder.thumbnail, fileName);
				photoHolder.thumbnail.setTag(fileName);
				
				// When the cache hands back a drawable it is shown at once and the tag reset to
				// null; otherwise the tag keeps the path and the view is left for loadTask.
				final BitmapDrawable b = imageLoader.load(fileName, loadTask);
				
				if (b != null) {
					photoHolder.thumbnail.setImageDrawable(b);
					photoHolder.thumbnail.setTag(null);
				}		
			}
			
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(
	                R.layout.index_grid_entry, parent, false);

	        return new PhotoViewHolder(view, itemSize, clickListener);
		}

		/**
		 * Holds one grid cell: sizes its thumbnail to a square of itemWidth and forwards taps and
		 * long presses.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{		
			ImageView thumbnail = null;
		    private OnPhotoClickListener clickListener;

			public PhotoViewHolder(View view, int itemWidth, OnPhotoClickListener photoClickListener) {
				super(view);
		        this.clickListener = photoClickListener;
		        
		        view.setOnClickListener(this);
		        
		        // The context menu listener is attached only when at least one action is enabled,
		        // so with both off a long press shows no menu.
		        if (wallpaperEnabled || shareEnabled)
		        {
			        view.setOnCreateContextMenuListener(this);		        	
		        }
		       
		        thumbnail = view.findViewById(R.id.thumbnail);
		        
		        if (thumbnail != null)
		        {
		            final LinearLayout.LayoutParams layout = 
		            new LinearLayout.LayoutParams(itemWidth,itemWidth);
		            
		            thumbnail.setLayoutParams(layout);
		        }
			}

		    @Override
			public void onClick(View v) {
		        if (clickListener != null) {
		            final int position = getAdapterPosition();
		            clickListener.openDetail(position);
		        }				
			}
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

				// The position becomes the menu item id, which onContextItemSelected reads back as
				// the photo index; the group id picks the action.
				final int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				// group 1: set as wallpaper
				if (wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);					
				}
				
				// group 3: share
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);					
				}
			}
		}
	}
	
	/**
	 * -1 means not yet resolved; onCreate fills it from ThemeResolver once.
	 */
	int styleId = -1;
	/**
	 * Passed to requestPermissions and matched in onRequestPermissionsResult; the wallpaper path
	 * uses 2.
	 */
	int permissionRequestCode;
	Gallery47148.PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    private int selectedIndex = -1;

	/**
	 * The photo index kept across a permission request so the wallpaper can still be set after the
	 * user answers.
	 */
	private int pendingPosition;

	/**
	 * Raised only around direct WallpaperManager.setStream calls and read by
	 * WallpaperChangeReceiver.
	 */
	private boolean wallpaperInProgress = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 gives the spaced grid, 0 a linear list; any other value also falls back to a list.
     */
    private int layoutType = 1;

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);        
		registerReceiver(wallpaperReceiver, intentFilter);        
	      
		if (styleId == -1)
		{
			styleId = ThemeResolver.resolveStyleId(this);
		}

		setToolbarTitle(R.string.Gallery47148_activity_title);
				
        recyclerView = findViewById(R.id.recycler);
        
        if (recyclerView != null)
        {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // item size is a third of the smaller screen side; columns fill the full width
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;
            
            // Rounds the column count up when the width isn't an exact multiple. For a 1000x1800
            // display: itemSize min(333, 600) = 333, 1000/333 = 3, 3 < 3.003 so 4 columns, then
            // itemSize 1000/4 = 250. At 1080x1920: 360, 3 columns, size stays 360.
            if (columnCount < ((double)display.getWidth())/itemSize) columnCount++;
            
            // Recomputed so the columns divide the full width with no leftover strip.
            itemSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0: // linear list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: // grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1)
            {
                // Spacing applies only to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }
        
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);

		// The banner is loaded here and again in onDelayedAdLoad into the same contentAdLayout.
		AdBannerLoader.loadInto(this, adLayout);
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		AdBannerLoader.loadInto(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery47148_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);        		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	protected boolean isToolbarEnabled()
	{
        return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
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
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	
	@Override 
	public boolean onContextItemSelected(MenuItem item) {

		// The item id carries the adapter position written in onCreateContextMenu.
		final int index = item.getItemId();

		// A NO_POSITION id names no photo, so the item goes to the superclass.
		if (index == RecyclerView.NO_POSITION){
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId())
		{
		case 1: // set as wallpaper
                if (wallpaperEnabled)
                {
					// Code and position are saved before any request so onRequestPermissionsResult
					// can finish the job later.
					permissionRequestCode = 2;
					pendingPosition = index;
					
					// Without write permission the method either explains through a dialog whose
					// OK button requests it, or requests directly; in both cases it returns, and
					// the wallpaper is set later only if the permission is granted. Cancel leaves
					// nothing pending.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 
						PackageManager.PERMISSION_GRANTED){

						if (ActivityCompat.shouldShowRequestPermissionRationale(this, 
							Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					        	
					              @Override
					              public void onClick(DialogInterface dialog, int which) {
					                    switch (which){
					                    case DialogInterface.BUTTON_POSITIVE:
					                       ActivityCompat.requestPermissions(
												Gallery47148.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
												permissionRequestCode);
					                       break;
					                    case DialogInterface.BUTTON_NEGATIVE:
					                        break;
					                    }
					              }
					         };

							AlertDialog.Builder dlg = new AlertDialog.Builder(this);
							dlg.setMessage(message);
							dlg.setPositiveButton(android.R.string.ok, onClickListener);
							dlg.setNegativeButton(android.R.string.cancel, onClickListener);
							dlg.create().show();
							
						} else {

							ActivityCompat.requestPermissions(
								Gallery47148.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 
								permissionRequestCode);						
						}
						
						return true;
					}
					
					// Permission already held, so the wallpaper is set immediately.
					setAsWallpaper(pendingPosition);
                }
			return true;

		// No menu item is added in group 2; such an item is consumed without action.
		case 2:
			return true;

		case 3: // share
                if (shareEnabled)
                {
        			final Intent shareIntent;
        			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        			sendIntent.setType("image/jpeg");
        			final String assetPath = getAssetPath(index);

        			// An empty path means the array entry is blank, and then no chooser is
        			// started.
        			if (assetPath != ""){
        				// The URI path is the asset path, which FileAssetProvider strips of its
        				// leading slash and opens from assets, so sharing writes no file.
        				final String source = "content://com.elnorix.tattooamazingdesignsideasgoogle.provider.FileAssetProvider/" + assetPath;
        				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(source));
        				shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
        			} else {
        				shareIntent = null;
        			}
					
					if (shareIntent != null)
					{
						startActivity(shareIntent);
						return true;						
					}
                }
			return true;
		}

		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, 
		String permissions[], int[] grantResults) {
		
		switch (requestCode) {
	    case 2: {
	        // If request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0 
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// Resumes with the position saved before the request; a denial or cancel does
				// nothing.
				setAsWallpaper(pendingPosition);
	        } 
	        
	        return;
	    }	
	    
	    default:{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
	    }
		}
	}
	
	private Uri exportImage(int index, boolean wallpaper)
	{
		final String assetPath = getAssetPath(index);
		
		if (assetPath != "")
		{
			final Uri assetUri = Uri.parse(assetPath);
			
			if (assetUri != null){

				final String assetFileName = assetUri.getLastPathSegment();
				// The extension keeps its dot: a.jpg gives .jpg.
				final String assetExtension = assetFileName.substring(assetFileName.lastIndexOf("."));
				final String baseFileName;
				final String fileExtension;

				if (wallpaper)
				{
					if (assetFileName == null || "".equals(assetFileName))
					{
						baseFileName = "wallpaper";
						fileExtension = ".jpg";
					} else {
						baseFileName = "wallpaper";
						fileExtension = assetExtension;							
					}
				} else {
	
					if (assetFileName == null || "".equals(assetFileName))
					{
						baseFileName = "image";
						fileExtension = ".jpg";
					} else {
						baseFileName = assetFileName;
						fileExtension = assetExtension;
					}
				}

				File targetDir;
				
				// On FROYO and later the platform's public Pictures directory is used; older
				// builds put together the same path under external storage.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
				{
				  targetDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
					File.separator + "Tattoo Amazing Designs Ideas");
				} else {
				  targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + 
					"Pictures" + File.separator + "Tattoo Amazing Designs Ideas");					
				}
				
				// The folder is created on the first export.
				if (!targetDir.exists()){
					 targetDir.mkdirs();
				}
				
				String unique = targetDir.getAbsolutePath();
				
				if (unique != null){
					unique = uniqueFileUri(unique, baseFileName, fileExtension);
				}

				Uri targetUri = null;
				File targetFile = null;
				
				if (unique != null){
					targetUri = Uri.parse(unique);
					if (targetUri != null){
							targetFile = new File(targetUri.getPath());				
					}
				}
				
				// If we have picture folder, copy asset there
				
				if (targetFile != null){
					try {
						final AssetManager assets = getResources().getAssets();
						final AssetFileDescriptor fd = assets.openFd(assetPath);						
						copyStream(fd, targetFile);
						// The scan broadcast puts the copy into MediaStore, where setAsWallpaper
						// looks it up by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					}
					catch (IOException e){
					    e.printStackTrace();
					    // On a failed copy the partial file is removed and a toast shown.
					    targetFile.delete();
					    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}						
				}
					
				// The URI is returned even if the copy threw; the failure is shown and the partial
				// file removed, so callers check that the file exists before relying on it.
				return targetUri;
			}
		}

		return null;
	}
	
	/**
	 * Copies the source to targetFile 8 KB at a time until read returns -1, closing input then
	 * output in finally. IOExceptions are logged and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor source, File targetFile) throws IOException
	{
	    InputStream in = null;
	    OutputStream out = null;

	    try
	      {
	        final byte[] buffer = new byte[8192]; // 8K
	        in = new BufferedInputStream(source.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(targetFile));

	        for(;;)
	          {
	            final int count = in.read(buffer);
	            if (count == -1) break;
	            out.write(buffer, 0, count);
	          }
	      }
	    catch(IOException e)
	      {
	        e.printStackTrace();
	        throw e;
	      }
	    finally
	      {
	        try
	          {
	            if (in != null) in.close();
	            if (out != null) out.close();
	          }
	        catch(IOException e)
	          { 
	            e.printStackTrace();
	            throw e;
	          }
	      }
	}

	/**
	 * Maps a grid position to an asset path through Gallery47148_photo_files, returning "" for a
	 * blank entry. An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int index)
	{
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery47148_photo_files);
		
		if (!"".equals(photoFiles[index]))
		{
			return "Gallery47148/gallery_396179_333925_47148/" + photoFiles[index];			
		} else {
			return "";
		}
	}
	
	private static String uniqueFileUri (String dir, String filename, String ext)
	{
		String candidate = filename + ext;
		int counter = 0;
	
		while (true){
			File f = new File(dir, candidate);
			if (f.exists()){
				counter++;
				candidate = filename + counter + ext;
			} else {
				return "file://" + dir + File.separator + candidate;
			}
		}
	}
	
	/**
	 * Loads the detail activity class by name and passes the position as index_position. CLEAR_TOP
	 * closes activities above an existing instance. If the class isn't found, the tap does
	 * nothing.
	 */
	@Override
	public final void openDetail(int index) {
		
		try
		{
			final Class<?> contentClass = Class.forName("com.elnorix.tattooamazingdesignsideasgoogle.Gallery47148_Content");
			final Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			Navigator.navigate(this, intent);			
		}
		catch (ClassNotFoundException e)
		{
			
		}
	};
	
	/**
	 * Takes one of two paths. Before GINGERBREAD, when WallpaperHelper does not report wallpaper
	 * as unsupported, the asset is streamed straight into WallpaperManager. Otherwise the image is
	 * exported, matched or inserted in MediaStore, and offered through an ATTACH_DATA chooser,
	 * with WallpaperHelper as the fallback.
	 */
	private void setAsWallpaper(int index)
	{
		if (wallpaperEnabled)
		{
			final String assetPath = getAssetPath(index);
			
			if (assetPath != "")
			{
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isWallpaperUnsupported())
			   {
					try {
						// Raised before the call so WallpaperChangeReceiver shows the success
						// toast when the change arrives.
						wallpaperInProgress = true;
						final AssetManager assets = getResources().getAssets();
						final InputStream photoStream = assets.open(assetPath);
						final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			
						try {
							wallpaperManager.setStream(photoStream);
						} finally {
							// The stream is closed even if setStream throws; an IOException clears
							// the flag and shows the failure toast.
							photoStream.close();
						}
						getActivityTitleForAnalytics();
					    
					    return;		
					}
					catch (IOException e){ 
				    	wallpaperInProgress = false;
				    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();        
					}			
					
				} else {
					
					if (wallpaperEnabled)
					{
		
						if (assetPath != "")
						{				
							// Passing true makes the copy wallpaper.ext, or wallpaper1.ext and so
							// on when taken.
							final Uri exportedUri = exportImage(index, wallpaperEnabled);
						    final File file = new File(exportedUri.getPath());							
						    
						    // Save the image and get image Uri
						    Uri imageUri = null;
						    final String path = file.getAbsolutePath();
						    final ContentResolver cr = getContentResolver();
						    // Looks up the MediaStore row whose DATA column equals the copy's
						    // absolute path, so a copy already indexed by the scanner reuses its
						    // id.
						    final Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID, }, MediaStore.Images.ImageColumns.DATA + "=? ",  new String[] {path}, null);
						    try {
							    	if (cur != null && cur.moveToFirst()) {
						            final int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
						            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
						        } else if (file.exists()) {
						            final ContentValues values = new ContentValues();
						            values.put(MediaStore.Images.Media.DATA, path);
						            imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						        }
						    } finally {
						        if (cur != null) {
						            cur.close();
						        }
						    }
							
						    // With neither a row nor a file, imageUri stays null and nothing is
						    // shown.
						    if (imageUri != null){
										Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
									    intent.setDataAndType(imageUri, "image/*");
									    intent.putExtra("mimeType", "image/*");
									    // grant read and write access to the chosen target
									    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
									    
									    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
									    // NEW_TASK is set on the chooser intent itself.
									    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

									    getActivityTitleForAnalytics();
								        
										try {
												startActivity(chooser);
												return;
										} catch (ActivityNotFoundException e){
											
											// Fall back to the wallpaper chooser
											if (WallpaperHelper.hasWallpaperChooser())
											{
												WallpaperHelper.openWallpaperChooser(this);
											} else {
												// Otherwise set the wallpaper directly
												try {
													if (assetPath != "")
													{
														wallpaperInProgress = true;
														final AssetManager assets = getResources().getAssets();
														// Same direct setStream path as on older builds,
														// again raising the flag for the receiver toast.
														final InputStream photoStream = assets.open(assetPath);
														final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											
														try {
															wallpaperManager.setStream(photoStream);
														} finally {
															photoStream.close();
														}
														getActivityTitleForAnalytics();
													    
													    return;		
													}
												}
												catch (IOException e2){ 
											    	wallpaperInProgress = false;
											    	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();        
												} catch (NullPointerException e2){
													
												}								
											}
										}							
								}
							}
						}
					}		
				}
			}
		}
}
