/*
 * Launches the gallery the way the launcher does and checks the title, the thumbnail grid and the
 * gap between cells, then draws the whole window into a bitmap. The number of photos comes from
 * the photo index resource, so the expected counts follow that array.
 */
package com.mivorio.dev678369.app869680;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, waits for the thumbnails and saves the screen to
 * target/screen.png: the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTitleAndOneSpacedThumbnailPerPhoto() throws Exception {
        Gallery186622 gallery = Apps.launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        int photos = gallery.getResources().getStringArray(R.array.Gallery186622_photo_index_files).length;

        assertEquals("Photo Gallery", gallery.getSupportActionBar().getTitle());
        // getChildCount counts only attached cells, so this holds only while every photo's cell
        // fits on the screen at once.
        assertEquals(photos, grid.getChildCount());
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // A thumbnail whose drawable is not a BitmapDrawable fails here with a
            // ClassCastException rather than an assertion error.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }
        View first = grid.getChildAt(0);
        // The gap is measured in pixels from the right edge of the first cell to the left edge of
        // the second. This needs at least two photos; with one, getChildAt(1) is null.
        assertEquals(4, grid.getChildAt(1).getLeft() - first.getRight());

        View screen = gallery.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
