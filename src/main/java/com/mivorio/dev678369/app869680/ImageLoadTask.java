/*
 * Receives the bitmap Glide decoded for one asset path, wraps it for the view's resources and
 * stores it in AdManager's cache. It puts the bitmap on the ImageView only if the view still asks
 * for it.
 */
package com.mivorio.dev678369.app869680;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The Glide target of one load. The image is cached, and set on the view only while the view's
 * tag still names this path: a view rebound to another photo keeps its own.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {

    private final ImageView view;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable image = new BitmapDrawable(view.getResources(), bitmap);
        // Cached before the tag check, so a photo whose view was rebound still serves the next
        // request for its path.
        AdManager.getInstance(view.getContext()).images.put(assetPath, image);
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(image);
            // Clearing the tag marks the view as filled, so no later result for this path replaces
            // it.
            view.setTag(null);
        }
    }
}
