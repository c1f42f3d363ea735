/*
 * Shows a grid of photos bundled as assets and lets the user open one, share it, or set it as
 * wallpaper. The nested adapter reads file names from a string array resource, turns each into an
 * asset path under a fixed folder, and binds thumbnails through an image cache. Each holder sends
 * taps to the activity's onItemClick and builds a context menu whose group id selects the action.
 * onContextItemSelected dispatches on that id; the wallpaper action passes through a
 * storage-permission check, and onRequestPermissionsResult resumes it using pendingPosition. A
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * settingWallpaper is raised.
 */
package com.mivorio.dev678369.app869680;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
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

/**
 * Custom {@link Activity} each item can individually click into an image for full view
 */

public class Gallery186622 extends MivorioActivity implements ItemClickListener {

	/**
	 * Fixed once when the class loads and shared by the holders and the activity. It gates the
	 * wallpaper menu entry, both wallpaper paths, and whether a context menu is attached at all.
	 */
	private static boolean wallpaperEnabled = !(DeviceCheck.isRestricted());
	private static boolean shareEnabled = true;

	private static ActivityHelper helper = new ActivityHelper();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Loads the whole file-name array once in its constructor. Item count and every bound path
	 * come from that array, so the grid never reflects a resource change without a new adapter.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private AdManager imageCache = null;
		private ItemClickListener listener;
		private int columnWidth;
		int filesArrayId = R.array.Gallery186622_photo_index_files;
		Resources resources;
		String[] photoFiles;

		/**
		 * Each holder keeps its own reference to the listener. It reads its position from the
		 * adapter at event time, not when it is bound.
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			
			ImageView thumbnail = null;
			private ItemClickListener listener;

			/**
			 * The column width in pixels is used for both sides so each thumbnail is square.
			 */
			public ThumbnailViewHolder(View view, int columnWidth, ItemClickListener listener) {

				super(view);
				
				this.listener = listener;

				view.setOnClickListener(this);
				//Context Menu is not added if wallpaper and share is disabled
				if(wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}

				thumbnail = view.findViewById(R.id.thumbnail);
				if(thumbnail != null) {
					//Thumbnail is a square as wide as one column.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
				}


			}

			/**
			 * getAdapterPosition gives the item's current position, so the index stays right after
			 * items move. It is passed unchanged to onItemClick.
			 */
			@Override
			public final void onClick(View view) {

				if (listener != null) {
					int adapterPosition = getAdapterPosition();
					listener.onItemClick(adapterPosition);
				}

			}

			/**
			 * The menu item id carries the photo position and the group id carries the action: 1
			 * for wallpaper, 3 for share. onContextItemSelected decodes both, so these numbers
			 * must stay in step with its switch.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {


					int position = getAdapterPosition();

					menu.setHeaderTitle(R.string.photo_context_menu_title);

					if (wallpaperEnabled) {
						menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
					}
					if (shareEnabled) {
						menu.add(3, position, 0, R.string.photo_context_menu_share);
					}


			}
		}

		public GalleryAdapter(Context context, int columnWidth, ItemClickListener listener) {

			inflater = LayoutInflater.from(context);
			imageCache = AdManager.getInstance(context);
			resources = context.getResources();

			// getItemCount returns this array's length. Positions are indexes into it.
			photoFiles = resources.getStringArray(filesArrayId);

			this.columnWidth = columnWidth;
			this.listener = listener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			Context context = viewGroup.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new ThumbnailViewHolder(view, columnWidth, listener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder) holder;

			if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
				return;
			}

			// Example: a file name "a.jpg" at position 0 gives "Gallery186622/gallery_0/a.jpg",
			// the same prefix getPhotoPath uses.
			String filePath = "Gallery186622/gallery_0/" + photoFiles[position];

			final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail,filePath);
			// The tag records the path this view is waiting for. It is cleared when the cache
			// returns a drawable straight away.
			thumbnailHolder.thumbnail.setTag(filePath);

			// A non-null result is shown at once. On null the view keeps its tag and current
			// image, and the task built above is what was handed to the cache.
			BitmapDrawable image = imageCache.loadImage(filePath, task);

			if (image != null) {
				thumbnailHolder.thumbnail.setImageDrawable(image);
				thumbnailHolder.thumbnail.setTag(null);
			}
			
		}
	}

	/**
	 * Carries the photo position across the asynchronous permission request.
	 * onRequestPermissionsResult has no other way to know which photo was chosen.
	 */
	private int pendingPosition;
	int pendingRequestCode;

	/**
	 * -1 means not yet resolved, and onCreate resolves it only in that case.
	 */
	int galleryIndex = -1;

	private int previousPosition = -1;

	/**
	 * Raised just before a wallpaper is written. This is how the receiver tells this activity's
	 * change apart from wallpaper changes made elsewhere.
	 */
	private boolean settingWallpaper = false;

	@Override
	protected final boolean showsInterstitial() {
		return helper.isEnabled(this, "none");
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery186622_activity_title);
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final boolean isPremium() {
		return false;
	}

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {

			// A broadcast arriving while the flag is false is ignored. The flag is cleared after
			// one toast, so a second broadcast shows nothing.
			if (settingWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				settingWallpaper = false;
			}

		}

	}

	private int columnWidth = 0;
	private int columnCount = 0;
	
	// 0 = List, 1 = Grid
	private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be paired with the unregisterReceiver call in onDestroy. Otherwise the receiver
		// would outlive the activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);	

		if (galleryIndex == -1) {
			galleryIndex = ItemIndexResolver.resolve(this);
		}

		setupToolbar();

		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// A starting width of a third of the shorter screen side. Example: on 1000x1800,
			// min(333, 600) gives 333.
			columnWidth = Math.min(display.getWidth()/3,display.getHeight()/3);

			columnCount = display.getWidth()/columnWidth;
			// Integer division rounds down, so the count is bumped when the width does not divide
			// evenly. 1000/333 gives 3, but 3 is less than 3.003, so the count becomes 4.
			if(columnCount < ((double)display.getWidth())/columnWidth){
				columnCount++;
			}


			// Recomputed so the columns fill the width exactly. With 4 columns on 1000 pixels each
			// is 250, and on 1080x1920 the result stays 3 columns of 360.
			columnWidth = display.getWidth()/columnCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is 1 unless changed, so the grid manager with the computed column count
			// is used.
			switch(layoutType){

				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);

			}

			recyclerView.setLayoutManager(layoutManager);

			// The activity passes itself as the listener, so thumbnail taps reach onItemClick.
			adapter = new GalleryAdapter(this, columnWidth, this);

			if(layoutType == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this,4.0f));
			}

			recyclerView.setAdapter(adapter);
			
		}		
		

		// reloadAds repeats this same call into the same layout.
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdSlots.CONTENT);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);	
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {		
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	final public void reloadAds() {
		super.reloadAds();
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdSlots.CONTENT);
	}
	
    GalleryAdapter adapter;
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		
        // An id of -1 carries no photo position, so it is handed to the superclass before the
        // group switch.
        if (itemId == -1) {
            // The item ID is unknown, so pass it up to the super for handling.
            return super.onContextItemSelected(item);
        }
        
		switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {
					// Request code 2 is the case handled in onRequestPermissionsResult. The direct
					// request below uses the same literal.
					pendingRequestCode = 2;
					pendingPosition = itemId;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

							// When a rationale is due, the request is made only after the user
							// presses OK. Cancel ends the action with no request and no wallpaper.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Cancel dismisses without requesting.
										if (which == DialogInterface.BUTTON_POSITIVE) {
											// OK button
											ActivityCompat.requestPermissions(Gallery186622.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);

										}
									}
								};

								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
								return true;

							} else {
								ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE} , 2);
								return true;
							}
						}


					// Reached only when the permission is already granted.
					setWallpaper(pendingPosition);

				}
				return true;
			}
			case 2: {
				return true;
			}
			case 3: {
				if (shareEnabled) {

					Intent intent = null;

					if (shareEnabled) {

						// The stream URI is the provider authority plus the asset path. Example:
						// position 0 with "a.jpg" gives
						// ".../FileAssetProvider/Gallery186622/gallery_0/a.jpg", always sent with
						// the type image/jpeg.
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");

						String filePath = getPhotoPath(itemId);
						// An empty path leaves intent null, so no chooser is started and the menu
						// event is still consumed.
						if (filePath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev678369.app869680.provider.FileAssetProvider/"+filePath));
							intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
					}

					if (intent != null) {
						startActivity(intent);
					}					

				}
				return true;				
			}
			default:
				return super.onContextItemSelected(item);
		}

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		switch (requestCode) {
			case 2: {
				
				// An empty result array means the request was interrupted. Denial and interruption
				// both end quietly without a wallpaper.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						setWallpaper(pendingPosition);

				} 
				return;
			}	
			default:
				
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
				
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The position from the thumbnail array is used as an index into this second array, so both
	 * arrays must share order and length. An empty entry yields "".
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery186622_photo_files);
		if(photoFiles[position] != "") {
			return "Gallery186622/gallery_0/" + photoFiles[position];
		} else {
			return "";
		}
	}

	/**
	 * On GINGERBREAD or newer, or when WallpaperFallback prefers a chooser, the photo goes through
	 * another app. Otherwise the asset is streamed straight into WallpaperManager.
	 */
	private void setWallpaper(final int position) {

		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.prefersChooser()) {

				attachWallpaperIntent(position);

			} else {

				String filePath = getPhotoPath(position);
				if (filePath != "") {
					try {
						// Set before setStream so the change broadcast finds it raised.
						settingWallpaper = true;
						InputStream is = getResources().getAssets().open(filePath);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
					} catch(IOException e) {
						// Cleared on failure so a later unrelated wallpaper change does not show
						// the success toast.
						settingWallpaper = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			}
		}
	}

	/**
	 * Copies the asset into public storage and finds or creates its MediaStore entry. It then
	 * offers an ATTACH_DATA chooser with read and write grants on that content URI.
	 */
	private void attachWallpaperIntent(final int position) {
		if (wallpaperEnabled) {
			String filePath = getPhotoPath(position);
			if (filePath != "") {

				Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
				Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));

				if(mediaUri != null) {

					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					String mimeType = "image/*";
					intent.setDataAndType(mediaUri, mimeType);
					intent.putExtra("mimeType", mimeType);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// When no activity can take the chooser, WallpaperFallback is tried first.
					// Failing that, the asset is written directly as in setWallpaper.
					try {
						startActivity(chooserIntent);
					} catch(ActivityNotFoundException e) {
						if(WallpaperFallback.isAvailable()) {
							WallpaperFallback.launch(this);
						} else {
							try {
								if(filePath != "") {
									try {
										settingWallpaper = true;
										InputStream is = getResources().getAssets().open(filePath);
										try {
											WallpaperManager.getInstance(this).setStream(is);
										} finally {
											is.close();
										}
									} catch(IOException e2) {
										settingWallpaper = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch(NullPointerException e2) {

							}

						}
					}
				}
			}
		}
	}

	/**
	 * Looks the file up by its DATA column and returns an id-based content URI. Example: id 42
	 * gives EXTERNAL_CONTENT_URI followed by "/42". An unindexed file that exists gets a new row
	 * from insert, and a missing file gives null.
	 */
	private static Uri getMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);

				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Chooses a target name and extension, creates a fixed subfolder of Pictures, and picks a free
	 * file name. It then copies the asset there and asks the media scanner to index it. The
	 * returned URI is the target even when the copy throws.
	 */
	private Uri copyAssetToPictures(final int position, final boolean saveAsWallpaper) {

		Uri fromUri = null;
		Uri toUri = null;
		String fromPath = getPhotoPath(position);
		if (fromPath != "") {
			fromUri = Uri.parse(fromPath);
			File file = null;
			if (fromUri != null) {
				String fileName = fromUri.getLastPathSegment();
				String extension = fileName.substring(fileName.lastIndexOf("."));
				String baseName = "image";
				// In wallpaper mode the base name is "wallpaper" with the asset's own extension.
				// Example: "a.png" becomes wallpaper.png, or a numbered name if that exists.
				if (saveAsWallpaper) {
					if ((fileName == null) || ("".equals(fileName))){
						baseName = "wallpaper";
						extension = ".jpg";
					} else {
						baseName = "wallpaper";
						extension = fileName.substring(fileName.lastIndexOf("."));
					}
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						extension = ".jpg";
					} else {
						baseName = fileName;
						extension = fileName.substring(fileName.lastIndexOf("."));
					}
				}

				File picturesDir;
				String directory;

				// FROYO and newer ask for the public Pictures directory. Older builds assemble the
				// same Pictures path under external storage by hand.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),File.separator+"Jesus Wallpaper");

				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures" + File.separator
							+ "Jesus Wallpaper");
				}

				if (!picturesDir.exists()) {
					// mkdirs also creates any missing parents.
					picturesDir.mkdirs();
				}

				// Attempt to use the pictures folder
				directory = picturesDir.getAbsolutePath();

				String filePath = null;

				if (directory != null) {
					filePath = uniqueFilePath(directory, baseName, extension);
				}

				if (filePath != null) {
					toUri = Uri.parse(filePath);
					if (toUri != null) {
						file = new File(toUri.getPath());
					}
				}

			}
			if(file != null) {

				try {
					copyStream(getResources().getAssets().openFd(fromPath), file);
					// The scan broadcast lets the media database index the copy, which getMediaUri
					// then looks up.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, toUri));
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return toUri;
	}

	private static String uniqueFilePath(String directory, String fileName, String extension) {
		String fullName = fileName + extension;
		File file = new File(directory, fullName);
		int suffix = 0;
		while (file.exists()) {
			suffix++;
			fullName = fileName + suffix + extension;
			file = new File(directory, fullName);
		}
		return "file://" + directory + File.separator + fullName;
	}

	/**
	 * Copies in 8 KB chunks. Both streams are closed whatever happens, and any IOException is
	 * logged then rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor input, File output) throws IOException {
		byte[] data = new byte[8192];
		InputStream bis = null;
		OutputStream bos = null;
		try {
			bis = new BufferedInputStream(input.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(output));
			int current;
			while ((current = bis.read(data)) != -1) {
				bos.write(data, 0, current);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw(e);
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}	
	}

	/**
	 * The content class is loaded by name. If it cannot be found the tap does nothing; otherwise
	 * it opens with CLEAR_TOP and the position in the "index_position" extra.
	 */
	@Override
	public final void onItemClick(int position) {

		try {
			Class<?> cls = Class.forName("com.mivorio.dev678369.app869680.Gallery186622_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			ActivityNavigator.navigate(this, intent);

		} catch (ClassNotFoundException e) {
			return;
		}

	}


}
