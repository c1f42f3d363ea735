/*
 * Shows bundled asset photos in a swipeable pager, one PhotoViewerFragment per page, with captions
 * the user can toggle, sharing of the current photo and setting it as wallpaper. The page list
 * comes from a string array resource, and asset paths are built by prefixing a fixed folder to
 * each entry. The adapter keeps weak references to the pages it has instantiated, so the captions
 * toggle can reach pages that are off screen without keeping them alive. Setting a wallpaper first
 * checks write-storage permission. It then either streams the asset to WallpaperManager, or copies
 * the photo into the public pictures folder, registers it with MediaStore and offers an
 * ACTION_ATTACH_DATA chooser. A receiver registered in onCreate and unregistered in onDestroy
 * shows a success toast only while wallpaperPending is set, and caption visibility survives
 * recreation through the "CaptionState" bundle key.
 */
package com.mivorio.dev678369.app869680;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery186622_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * for any other code go to the superclass.
     */
    private static final int WALLPAPER_PERMISSIONS_REQUEST = 2;
    private static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Static, so one helper instance is shared by every instance of this activity.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private int pendingRequestCode;
    int lastPosition = -1;
    /**
     * When true, onCreate opens the pager on the page given by the "index_position" intent extra.
     */
    private boolean applyIntentIndex = true;
    /**
     * Evaluated once when the activity object is constructed. When false, the wallpaper menu item
     * and context entry are left out and both wallpaper methods return without doing anything.
     */
    private boolean wallpaperEnabled = !DeviceCheck.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsAllowed = true;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired, or
     * unregisterReceiver throws for a receiver that was never registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a setStream call and cleared on IOException or when the receiver sees the
     * change. A wallpaper set through the chooser never sets it, so no toast appears for that
     * route.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts as a copy of captionsAllowed. onCreate overwrites it from the saved bundle or resets
     * it, and every page reads it when it is built or scrolled.
     */
    private boolean captionsShown = captionsAllowed;
    /**
     * Handed to each PhotoViewerFragment from getItem; it is null until onCreate assigns it.
     */
    private AdManager imageCache = null;

    @Override
    protected final boolean showsInterstitial() {
        return helper.isEnabled(this, "none");
    }

    @Override
    public final int getThemeResId() {
        // Swaps each unpinned detail theme for its pinned counterpart; any other theme id passes
        // through unchanged.
        int themeId = super.getThemeResId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            themeId = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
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
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final boolean isCaptionable() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();

        // After recreation the saved flag wins and defaults to true if the key is missing; a fresh
        // start uses captionsAllowed.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsAllowed;
        }

        imageCache = AdManager.getInstance(this);

        // Listens for the system wallpaper-changed broadcast, which confirms a setStream call made
        // from this screen.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages; for example, at density 2.0 this
        // gives 32 px, and the int cast truncates any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        this.pager.setAdapter(pagerAdapter);
        // Makes this activity the page listener so onPageScrolled and onPageSelected keep caption
        // visibility in step with captionsShown.
        this.pager.setOnPageChangeListener(this);
        if (applyIntentIndex) {
            int position = -1;
            Bundle args = getIntent().getExtras();
            if (args != null) {
                position = args.getInt("index_position", -1);
            }
            // A value of -1 means the extra was absent. smoothScroll is false, so the pager opens
            // on the page directly without animating through the earlier pages.
            if (position != -1) {
                this.pager.setCurrentItem(position, false);
            }
        }

        // Show an ad in the content ad slot
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdSlots.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        // Reloads the content ad slot after whatever the superclass reloads.
        super.reloadAds();

        // Show an ad in the content ad slot
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdSlots.CONTENT);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond-timestamp name
     * that keeps the extension, for example "<millis>.jpg". It then wraps that file in a shareable
     * content URI. Returns null when sharing is off, when the position has no path, or when any
     * exception occurs during the copy or URI creation.
     */
    private Intent createShareIntent(int position) {
        Intent result = null;
        if (shareEnabled) {
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");

            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // Keeps the dot, so "gallery_0/sunset.jpg" gives ".jpg".
                String ext = assetPath.substring(assetPath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + ext;

                File outputFile = new File(getFilesDir(), filename);

                try {
                    InputStream inputStream = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    int length = 0;

                    try {
                        FileOutputStream outputStream = new FileOutputStream(outputFile);
                        try {
                            // Copies in 1 KB chunks until read returns -1 or 0.
                            while ((length = inputStream.read(buffer, 0, buffer.length)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }
                        } finally {
                            // The nested finally blocks close the output and then the input, even
                            // when the copy throws.
                            outputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }

                    // Builds a content URI under the authority "<package name>.provider", so the
                    // receiving app can open a file that lives in private storage.
                    Uri outputUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", outputFile);

                    // Let the receiving app read the shared file
                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(Intent.EXTRA_STREAM, outputUri);
                } catch (Exception ex) {
                    // A null result makes createShareChooser return null, so nothing is started.
                    result = null;
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Wraps the share intent in a chooser titled share_using. Returns null when sharing is off or
     * the share intent could not be built.
     */
    private Intent createShareChooser(int currentPosition) {
        Intent result = null;
        if (shareEnabled) {
            result = createShareIntent(currentPosition);
            if (result != null) {
                return Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return result;
    }

    /**
     * Maps a pager position to the asset path "Gallery186622/gallery_0/<entry>". Returns "" for
     * out-of-range positions, for example -1 or one past the last index.
     */
    private String getPhotoPath(int position) {
        String[] photos = getResources().getStringArray(R.array.Gallery186622_photo_files);
        if (position >= 0 && position < photos.length) {
            if (photos[position] != "") {
                return "Gallery186622" + "/" + "gallery_0" + "/" + photos[position];
            }
        }
        return "";
    }

    /**
     * instantiateItem returns the existing fragment or creates one, so this can build a page that
     * is not yet on screen. Positions outside 0..count-1 are ignored, which covers position + 1 on
     * the last page.
     */
    private void updateFragment(int position, boolean show, boolean animate) {
        Object current = null;
        if (position >= 0 && position < pagerAdapter.getCount()) {
            current = pagerAdapter.instantiateItem(pager, position);
            if (current != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment pages.
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) current;
                photoFragment.setCaptionVisible(show, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates both the page at position and the one after it, since both can be visible at the
        // same time. No animation, so captions do not flicker mid-drag.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        // Only the newly selected page is refreshed here; onPageScrolled has already handled its
        // neighbour during the swipe.
        updateFragment(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items inflated from the menu resource are removed when their feature flag is off,
            // rather than added conditionally.
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code after inflation and pinned to the toolbar with its
            // own icon.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions:
                // Flips the shared flag and animates the change on the current page. It then
                // applies the flag without animation to every other page that still has a live
                // reference. Pages created later pick up the flag in getItem.
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                updateFragment(position, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // The reference may have been cleared by destroyItem or by garbage collection,
                    // so pages whose fragment is gone are skipped.
                    WeakReference<Fragment> ref = pagerAdapter.pageRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment page = (PhotoViewerFragment) fragment;
                    if (i != position && page != null) {
                        page.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setWallpaperWithPermission() {
        // Stored so the rationale dialog's listener can request with the same code after the user
        // confirms.
        pendingRequestCode = WALLPAPER_PERMISSIONS_REQUEST;
        // Three cases: already granted sets the wallpaper at once; if a rationale is needed, the
        // request waits for OK in the dialog; otherwise the request is made directly. Both request
        // paths finish in onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reaches this same listener with BUTTON_NEGATIVE, so declining the
                        // rationale requests nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery186622_Content.this,
                                    new String[]{WRITE_EXTERNAL_STORAGE},
                                    pendingRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE},
                        WALLPAPER_PERMISSIONS_REQUEST);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // One listener serves both buttons and tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WALLPAPER_PERMISSIONS_REQUEST: // If request is cancelled, the result arrays are empty.
                // We get to this callback only for the wallpaper requests.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses whichever page is current when the result arrives.
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids identify the action while every item id is 0, so onContextItemSelected
            // switches on getGroupId: 1 is wallpaper and 3 is share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int currentItem = pager.getCurrentItem();
        // A current item of -1 falls back to the superclass handling.
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: // wallpaper
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                return true;
            // Group 2 is consumed with no action, and onCreateContextMenu never adds an item in
            // it.
            case 2:
                return true;
            case 3: // share
                if (shareEnabled) {
                    Intent shareIntent = createShareChooser(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    private void setWallpaper(int currentItem) {
        if (wallpaperEnabled) {
            // Streams straight to WallpaperManager only below Gingerbread, and only when
            // WallpaperFallback does not prefer the chooser; every other case goes through
            // setWallpaperViaChooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.prefersChooser()) {
                String photoPath = getPhotoPath(currentItem);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that the broadcast it triggers finds the flag
                        // already true.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (IOException e) {
                        // Reset on failure so a later wallpaper change made elsewhere does not
                        // produce the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaChooser(currentItem);
            }
        }
    }

    /**
     * Copies the photo into public pictures storage, finds or creates its MediaStore row, and
     * offers ACTION_ATTACH_DATA through a chooser with read and write grants. If no activity
     * handles that, it tries WallpaperFallback and then a direct setStream.
     */
    private void setWallpaperViaChooser(int currentPosition) {
        if (wallpaperEnabled) {
            Intent wallpaperIntent = null;

            // Make a copy of the file somewhere it can be accessed from the media store
            String wallpaperPath = getPhotoPath(currentPosition);
            if (wallpaperPath != "") {
                Uri wallpaperToUri = saveImageToGallery(currentPosition, wallpaperEnabled);
                File wallpaperToFile = new File(wallpaperToUri.getPath());
                // Null when no MediaStore row exists and the file is absent; in that case no
                // chooser is shown.
                Uri mediaStoreUri = getMediaStoreUri(this, wallpaperToFile);

                // Show the chooser to set as wallpaper
                if (mediaStoreUri != null) {
                    wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(mediaStoreUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser wrapper, not to the inner intent, so the
                    // chooser itself starts in a new task.
                    wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(wallpaperIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can take the intent, the WallpaperFallback launcher is
                        // preferred; only if it is unavailable does the code stream the asset as
                        // setWallpaper does.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.launch(this);
                            return;
                        }
                        // Fall through and try setStream
                        try {
                            String photoPath = getPhotoPath(currentPosition);
                            if (photoPath != "") {
                                try {
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(photoPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                } catch (IOException exc) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Nothing we can do
                        }
                    }
                }
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending. It shows one toast
     * per pending set and ignores wallpaper changes this screen did not start.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Queries for the image row whose DATA column equals the file's absolute path and returns the
     * external images URI with that _ID appended, for example id 42 gives ".../images/media/42".
     * With no row but an existing file, it inserts a row holding only DATA and returns the new
     * URI. The cursor is closed on both branches.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        Uri fileUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            fileUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return fileUri;
    }

    private Uri saveImageToGallery(int currentPosition, boolean saveAsWallpaper) {
        String assetPath = getPhotoPath(currentPosition);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String imageFileName = assetUri.getLastPathSegment();
                // Includes the dot; "sunset.png" gives ".png".
                String imageExtension = imageFileName.substring(imageFileName.lastIndexOf("."));
                String imageSuffix = "";
                // For example, "sunset.png" becomes base "wallpaper" with suffix ".png", and
                // makeUniqueFilePath then picks "wallpaper.png", "wallpaper1.png" and so on.
                if (saveAsWallpaper) {
                    imageSuffix = imageExtension;
                    if (imageFileName == null || "".equals(imageFileName)) {
                        imageFileName = "wallpaper";
                        imageSuffix = ".jpg";
                    } else {
                        imageFileName = "wallpaper";
                    }
                } else {
                    imageSuffix = imageExtension;
                    if (imageFileName == null || "".equals(imageFileName)) {
                        imageFileName = "image";
                        imageSuffix = ".jpg";
                    }
                }

                String appName = "Jesus Wallpaper";
                File dir = null;
                // API 8 and newer use the public pictures directory. Older builds put together the
                // same "Pictures" path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + appName);
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + appName);
                }

                // Created on first use together with any missing parent directories.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String dirPath = dir.getAbsolutePath();
                String imageFileUrl = null;
                if (dirPath != null) {
                    imageFileUrl = makeUniqueFilePath(dirPath, imageFileName, imageSuffix);
                    Uri finalUri = Uri.parse(imageFileUrl);
                    if (finalUri != null) {
                        File imageFile = new File(finalUri.getPath());
                        try {
                            // AssetManager.openFd throws for assets stored compressed in the APK,
                            // and that exception lands in the catch below.
                            copyAssetToFile(this.getResources().getAssets().openFd(assetPath), imageFile);
                            // Asks the media scanner to index the new file so gallery apps can see
                            // it.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, finalUri));
                        } catch (IOException exc) {
                            exc.printStackTrace();
                        }
                    }
                    return finalUri;
                }
            }
        }
        return null;
    }

    private static String makeUniqueFilePath(String dirPath, String prefix, String suffix) {
        String fileName = prefix + suffix;
        File tmpFile = new File(dirPath, fileName);
        int i = 0;
        while (tmpFile.exists()) {
            fileName = prefix + ++i + suffix;
            tmpFile = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Copies through 8 KB buffered streams until read returns -1. Errors are printed and rethrown
     * to the caller, and the finally block closes the input before the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File toFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back in onCreate and in onRestoreInstanceState, both of which default to true.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
        // Runs after onCreate has already read the same key, so the two reads agree.
        if (state != null) {
            captionsShown = state.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(state);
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

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and saves their state. pageRefs
     * tracks live pages by position, so the captions toggle can reach them without holding them in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position. Entries are cleared in destroyItem but not removed, so a lookup
         * can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> pageRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count equals the length of the photo file array, which is read from
            // resources on each call.
            return getResources().getStringArray(R.array.Gallery186622_photo_files).length;
        }

        /**
         * Builds a page from three parallel arrays at the same index, so the title and caption
         * arrays need at least as many entries as the photo array. The current captionsShown is
         * passed in so new pages match the toggle.
         */
        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery186622_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery186622_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery186622_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    String pathPrefix = "Gallery186622" + "/" + "gallery_0" + "/";
                    fragment = PhotoViewerFragment.newInstance(pathPrefix + photos[position],
                            titles[position], captions[position], captionsShown, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared; the map entry stays.
            WeakReference<Fragment> ref = pageRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the existing fragment for this position or creates one
            // through getItem, so the stored reference is replaced on every call.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment item = (PhotoViewerFragment) object;
                WeakReference<Fragment> ref = pageRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                pageRefs.put(position, new WeakReference<Fragment>(item));
            }
            return object;
        }
    }
}
