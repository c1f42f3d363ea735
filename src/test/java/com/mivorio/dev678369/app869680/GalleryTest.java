/*
 * Robolectric tests of the gallery flow: opening a photo from the grid, paging, toggling captions
 * on live and recreated pages, ImageLoadTask's tag check with the cache, and the screen index.
 * Pages are checked by their title, by a caption derived from the title and by the colour of the
 * photo's centre pixel.
 */
package com.mivorio.dev678369.app869680;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static int captionVisibility(Gallery186622_Content content, int position) {
        // Reads the caption panel of the page fragment's current view, so that page must have a
        // view.
        return Apps.page(content, position).getView().findViewById(R.id.caption_panel).getVisibility();
    }

    private static void assertShows(Gallery186622_Content content, int position, String title, int color) {
        View view = Apps.page(content, position).getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.title)).getText().toString());
        // The caption follows from the title: Green gives "A green placeholder photo".
        assertEquals("A " + title.toLowerCase() + " placeholder photo", ((TextView) view.findViewById(R.id.caption)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.photo)).getDrawable()).getBitmap();
        int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        // The mask keeps the top four bits of each channel, so small JPEG errors pass: 0xFF038204
        // masked gives 0xFF008000.
        assertEquals(color, pixel & 0xFFF0F0F0);
    }

    @Test
    public void tappingAThumbnailOpensThatPhotoWithTitleAndCaption() throws Exception {
        Gallery186622_Content content = Apps.open(Apps.launch(), 1).get();

        // Tapping thumbnail 1 opens the pager at that position.
        assertEquals(1, content.pager.getCurrentItem());
        assertShows(content, 1, "Green", 0xFF008000);
        // Captions start shown.
        assertEquals(View.VISIBLE, captionVisibility(content, 1));
    }

    @Test
    public void pagingShowsThePageWithTheCurrentCaptionState() throws Exception {
        Gallery186622_Content content = Apps.open(Apps.launch(), 0).get();
        // Turns captions off before paging.
        content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));

        // Page 3 lies outside the pages kept around position 0, so it is created now and must pick
        // up the hidden state; the wait lets its photo load.
        content.pager.setCurrentItem(3);
        Apps.waitForImages(content.pager);

        assertShows(content, 3, "Yellow", 0xFFF0F000);
        assertEquals(View.GONE, captionVisibility(content, 3));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery186622_Content> controller = Apps.open(Apps.launch(), 1);
        Gallery186622_Content content = controller.get();
        // After setup the screen must be running with this style, which onCreate set before
        // super.onCreate.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.getField(content, "mThemeResource"));

        // One toggle hides the current page's panel with an animation, and also hides neighbours 0
        // and 2, which the pager keeps alive.
        content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        View current = Apps.page(content, 1).getView().findViewById(R.id.caption_panel);
        assertEquals(View.GONE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, captionVisibility(content, 0));
        assertEquals(View.GONE, captionVisibility(content, 2));
        // A second toggle shows the same panel again.
        content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, current.getVisibility());

        // Hidden once more and then recreated: the restored page 1 comes back hidden.
        content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        controller.recreate();
        content = controller.get();
        assertEquals(View.GONE, captionVisibility(content, 1));
        // Moving to page 2 brings page 3 into the kept range, and the new page also starts hidden.
        content.pager.setCurrentItem(2);
        Apps.waitForImages(content.pager);
        assertEquals(View.GONE, captionVisibility(content, 3));
    }

    @Test
    public void aReboundThumbnailKeepsItsNewPhotoAndALoadedPhotoComesFromTheCache() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The view asks for later.jpg, as if it was rebound after the load of earlier.jpg began.
        view.setTag("Gallery186622/gallery_0/later.jpg");

        // The earlier result is cached but not shown.
        new ImageLoadTask(view, "Gallery186622/gallery_0/earlier.jpg").onResourceReady(bitmap, null);
        assertNull(view.getDrawable());
        // The matching result is shown and the tag is cleared.
        new ImageLoadTask(view, "Gallery186622/gallery_0/later.jpg").onResourceReady(bitmap, null);
        assertSame(bitmap, ((BitmapDrawable) view.getDrawable()).getBitmap());
        assertNull(view.getTag());

        // A hit returns the cached drawable without starting a load, so the test passes no task.
        AdManager cache = AdManager.getInstance(RuntimeEnvironment.getApplication());
        assertSame(bitmap, cache.loadImage("Gallery186622/gallery_0/earlier.jpg", null).getBitmap());
    }

    @Test
    public void theLauncherIsTheFirstListedScreenAndAnUnlistedScreenIsNone() throws Exception {
        // The launched gallery sits at index 0 of its own screen list.
        assertEquals(0, Apps.launch().galleryIndex);
        // The test screen's class is not in its own list, so resolve gives -1.
        assertEquals(-1, ItemIndexResolver.resolve(Robolectric.buildActivity(TestScreen.class).create().get()));
    }
}
