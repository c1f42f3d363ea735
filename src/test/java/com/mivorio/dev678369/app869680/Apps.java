/*
 * Test helpers that drive the app as a user would: launch the gallery from the package's launch
 * intent, tap a thumbnail and start the intent the tap recorded, pick context menu items, and read
 * asset and shared bytes. Glide decodes off the main thread, so after each screen starts,
 * waitForImages idles the main looper in a polling loop. The loop stops once every ImageView under
 * the root has a drawable, or after ten seconds.
 */
package com.mivorio.dev678369.app869680;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Starts the app's screens as Android joins them, and waits, bounded, for Glide's loads.
 */
final class Apps {

    /**
     * The manifest's launch intent picks the same screen a launcher would start; setup drives the
     * activity through create, start and resume until it is visible.
     */
    static Gallery186622 launch() throws InterruptedException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mivorio.dev678369.app869680");
        Gallery186622 gallery = Robolectric.buildActivity(Gallery186622.class, launch).setup().get();
        waitForImages((ViewGroup) gallery.findViewById(R.id.recycler));
        return gallery;
    }

    /** Taps the thumbnail and starts the screen that the tap asked for. */
    static ActivityController<Gallery186622_Content> open(Gallery186622 gallery, int position) throws InterruptedException {
        ((ViewGroup) gallery.findViewById(R.id.recycler)).getChildAt(position).performClick();
        // The tap only records a start on the gallery's shadow and nothing is launched, so the
        // screen is built here from that recorded intent.
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        ActivityController<Gallery186622_Content> content = Robolectric.buildActivity(Gallery186622_Content.class, intent).setup();
        // Waits on the content screen's pager, so the current page's photo and its neighbours'
        // photos have loaded.
        waitForImages(content.get().pager);
        return content;
    }

    static PhotoViewerFragment page(Gallery186622_Content content, int position) {
        return (PhotoViewerFragment) content.pagerAdapter.pageRefs.get(position).get();
    }

    /** Long-presses the view for its context menu and picks the item of that group. */
    static boolean chooseFromContextMenu(android.app.Activity activity, View view, int group) {
        // Builds a real context menu, so whatever registered the view for it fills the menu just
        // as a long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The first item in the group wins, and the result is what the activity's handler
            // returns.
            if (item.getGroupId() == group) {
                return activity.onContextItemSelected(item);
            }
        }
        // Fails the test when the menu has no item in that group.
        throw new AssertionError("no context menu item in group " + group);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 only at the end of the stream; each pass copies the n bytes just read.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String name) throws IOException {
        // Every asset the tests compare against lives in this gallery folder.
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery186622/gallery_0/" + name));
    }

    static void waitForImages(ViewGroup root) throws InterruptedException {
        // Deadline ten seconds ahead, measured with nanoTime so wall-clock changes don't affect
        // it.
        long end = System.nanoTime() + 10_000_000_000L;
        // Idles once first, so work that is already due runs even when nothing is missing.
        shadowOf(Looper.getMainLooper()).idle();
        while (missingImages(root) && System.nanoTime() < end) {
            // Sleeps so Glide's background threads can finish, then idles to run the callbacks
            // they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean missingImages(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // An ImageView counts as missing when it has no drawable, other groups are searched
            // recursively, and any other view is ignored.
            if (child instanceof ImageView ? ((ImageView) child).getDrawable() == null
                    : child instanceof ViewGroup && missingImages((ViewGroup) child)) {
                return true;
            }
        }
        return false;
    }
}
