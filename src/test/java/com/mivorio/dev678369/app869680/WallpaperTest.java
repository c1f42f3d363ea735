/*
 * Drives the set-as-wallpaper flow from the grid's context menu and from the pager's options and
 * context menus, through the storage permission, the copy of the photo and the intent that
 * follows. answerPermission and assertCopiedAndOffered each consume one entry from the queue of
 * started activities, so they must be called in the order the app starts them. Copies made twice
 * in one test get distinct names, wallpaper.jpg and then wallpaper1.jpg.
 */
package com.mivorio.dev678369.app869680;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Only builds the path of a copy in the app's folder under the public Pictures directory; it
     * does not create anything.
     */
    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jesus Wallpaper/" + name);
    }

    private static void answerPermission(Activity activity, int result) {
        // Robolectric records a permission request as a started activity with this action, so this
        // also removes it from the queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The permission is granted before the callback runs, so a permission check made
            // inside the callback sees it. A denial leaves it ungranted.
            shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {result});
    }

    /** The copy holds the photo, and the set-as chooser offers its MediaStore entry. */
    private static void assertCopiedAndOffered(Activity activity, String copyName, String photo) throws Exception {
        // The copy must match the photo asset byte for byte.
        assertArrayEquals(Apps.asset(photo), Apps.read(new FileInputStream(copy(copyName))));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // This strips a trailing row id, for example .../images/media/17 becomes .../images/media,
        // so the data URI must be a row of the external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceFirst("/[0-9]+$", "")));
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // The button's handler may be posted to the main looper, so idling runs it before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridAsksWithRationaleThenCopiesThePhotoAndOffersSetAs() throws Exception {
        Gallery186622 gallery = Apps.launch();
        View thumbnail = ((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(0);
        // With a rationale required, the app shows an explanation dialog before it asks; Cancel
        // must ask nothing, and only OK leads to the request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        Apps.chooseFromContextMenu(gallery, thumbnail, 1);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        Apps.chooseFromContextMenu(gallery, thumbnail, 1);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        answerPermission(gallery, PackageManager.PERMISSION_GRANTED);
        // The first thumbnail shows red.jpg, and the grid's menu entry at position 1 is
        // set-as-wallpaper.
        assertCopiedAndOffered(gallery, "wallpaper.jpg", "red.jpg");

        // The permission is now held, so no dialog or request comes first; the next started
        // activity is the chooser itself, and the existing wallpaper.jpg forces the new name.
        Apps.chooseFromContextMenu(gallery, thumbnail, 1);
        assertCopiedAndOffered(gallery, "wallpaper1.jpg", "red.jpg");
    }

    @Test
    public void pagerCopiesThePhotoAndOffersSetAsFromOptionsAndContextMenu() throws Exception {
        // Position 2 of the pager shows blue.jpg.
        Gallery186622_Content content = Apps.open(Apps.launch(), 2).get();

        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        answerPermission(content, PackageManager.PERMISSION_GRANTED);
        assertCopiedAndOffered(content, "wallpaper.jpg", "blue.jpg");

        // The context menu on the photo of page 2 reaches the same copy path, and the second copy
        // gets the suffix 1.
        Apps.chooseFromContextMenu(content, Apps.page(content, 2).getView().findViewById(R.id.photo), 1);
        assertCopiedAndOffered(content, "wallpaper1.jpg", "blue.jpg");
    }

    @Test
    public void aDeniedPermissionCopiesNothing() throws Exception {
        Gallery186622_Content content = Apps.open(Apps.launch(), 0).get();

        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        answerPermission(content, PackageManager.PERMISSION_DENIED);

        assertFalse(copy("wallpaper.jpg").exists());
        // The permission intent was already consumed, so any further started activity would be a
        // chooser.
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    @Test
    public void withoutASetAsAppTheSystemPickerOpens() throws Exception {
        Gallery186622 gallery = Apps.launch();
        shadowOf(gallery.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded. Only ACTION_SET_WALLPAPER resolves here, so the app must fall back to
        // the system picker.
        shadowOf(gallery.getApplication()).checkActivities(true);
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), new ResolveInfo());

        Apps.chooseFromContextMenu(gallery, ((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(1), 1);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutPickerThePhotoIsSetAndOnlyThatChangeIsToastedOnce() throws Exception {
        // Neither the set-as chooser nor ACTION_SET_WALLPAPER resolves here, so the app has to set
        // the wallpaper itself.
        ShadowBuild.setManufacturer("Amazon");
        Gallery186622_Content content = Apps.open(Apps.launch(), 1).get();
        shadowOf(content.getApplication()).grantPermissions(STORAGE);
        shadowOf(content.getApplication()).checkActivities(true);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change broadcast before the app sets anything must not be toasted.
        content.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        content.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
        // The shadow WallpaperManager holds the bitmap once the app has set it.
        assertNotNull(shadowOf(WallpaperManager.getInstance(content)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two broadcasts but one toast: only the first change after the app's own set is reported.
        content.sendBroadcast(changed);
        content.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(content.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
