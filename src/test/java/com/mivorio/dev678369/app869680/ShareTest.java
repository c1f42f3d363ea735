/*
 * Robolectric tests of sharing. The grid shares an asset by URI through FileAssetProvider, and the
 * pager shares a copy through the FileProvider subclass. A failed copy starts nothing, and a
 * missing asset surfaces as FileNotFoundException. Each share must be a chooser wrapping
 * ACTION_SEND, whose stream reads back byte for byte as the asset.
 */
package com.mivorio.dev678369.app869680;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The ACTION_SEND inside the chooser that the screen started. */
    private static Intent sharedIntent(Activity activity) {
        // Takes the next recorded start, so each call checks exactly one share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static byte[] readShared(Activity activity, Intent send) throws Exception {
        // Reads through the app's own content resolver, which reaches whichever provider the URI's
        // authority names.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        return Apps.read(activity.getContentResolver().openInputStream(stream));
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Gallery186622 gallery = Apps.launch();
        // Picks the group 3 item from the context menu of thumbnail 2, which must produce a share
        // of blue.jpg.
        Apps.chooseFromContextMenu(gallery, ((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(2), 3);

        Intent send = sharedIntent(gallery);
        // The type is guessed from the .jpg name, and the URI's path is the asset path, which
        // FileAssetProvider serves after dropping the leading slash.
        assertEquals("image/jpeg", send.getType());
        assertEquals("content://com.mivorio.dev678369.app869680.provider.FileAssetProvider/Gallery186622/gallery_0/blue.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertArrayEquals(Apps.asset("blue.jpg"), readShared(gallery, send));
    }

    @Test
    public void pagerSharesACopyThroughFileProviderFromOptionsAndContextMenu() throws Exception {
        // Opens the pager at page 3, whose photo is yellow.jpg.
        Gallery186622_Content content = Apps.open(Apps.launch(), 3).get();

        content.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent fromOptions = sharedIntent(content);
        Apps.chooseFromContextMenu(content, Apps.page(content, 3).getView().findViewById(R.id.photo), 3);
        Intent fromContextMenu = sharedIntent(content);

        for (Intent send : new Intent[] {fromOptions, fromContextMenu}) {
            // The receiving app needs this read grant to open a FileProvider URI.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The FileProvider's authority, separate from FileAssetProvider's.
            assertEquals("com.mivorio.dev678369.app869680.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
            assertArrayEquals(Apps.asset("yellow.jpg"), readShared(content, send));
        }
    }

    @Test
    public void pagerOptionsShareStartsNothingWhenTheCopyFails() throws Exception {
        Gallery186622_Content content = Apps.open(Apps.launch(), 0).get();
        // Replaces the files directory with a plain file, so no copy can be written into it.
        File filesDir = content.getFilesDir();
        filesDir.delete();
        assertTrue(filesDir.createNewFile());

        // The item still counts as handled, but no chooser is started.
        assertTrue(content.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        assertNull(shadowOf(content).getNextStartedActivity());
    }

    @Test(expected = FileNotFoundException.class)
    public void fileAssetProviderFailsForAMissingAsset() throws Exception {
        // Opening the stream reaches openAssetFile, whose IOException for the missing asset
        // becomes FileNotFoundException.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://com.mivorio.dev678369.app869680.provider.FileAssetProvider/Gallery186622/gallery_0/missing.jpg"));
    }
}
