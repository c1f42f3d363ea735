/*
 * Process-wide cache of decoded asset photos keyed by asset path. loadImage answers hits from the
 * map, and on a miss starts a Glide load whose target, ImageLoadTask, puts the result into the map
 * and onto its view; the map is the state that the two share.
 */
package com.mivorio.dev678369.app869680;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image cache: photos from the assets, loaded through Glide and kept by path.
 */
public final class AdManager {

    private static AdManager instance;

    private final Context context;
    final Map<String, BitmapDrawable> images = new HashMap<String, BitmapDrawable>();

    private AdManager(Context context) {
        this.context = context;
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep the first caller's
            // activity alive.
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the load into the task and returns null.
     */
    public BitmapDrawable loadImage(String assetPath, ImageLoadTask task) {
        BitmapDrawable image = images.get(assetPath);
        if (image == null) {
            // On a miss, null is returned at once and the view stays empty until the task fills
            // it; on a hit the task is never used.
            Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(task);
        }
        return image;
    }
}
