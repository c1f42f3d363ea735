/*
 * One pager page showing an asset photo with its title and caption. newInstance stores the values
 * in the arguments bundle, which the framework keeps across recreation, and hands over the image
 * cache directly. The photo is tagged with its path before its load starts, so ImageLoadTask fills
 * it only while that tag stands. The caption state also lives in the arguments, so
 * setCaptionVisible both changes the live panel and sets the state that a later view will start
 * in.
 */
package com.mivorio.dev678369.app869680;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the pager: a photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Keys into the arguments bundle.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    /**
     * Held only in this field and not in the arguments, so a fragment recreated by the framework
     * starts with it null.
     */
    private AdManager imageCache;
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, AdManager imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        // The recreated case: the cache is fetched from the singleton instead.
        if (imageCache == null) {
            imageCache = AdManager.getInstance(inflater.getContext());
        }

        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Set before the load, because the task may finish later and fills the view only if this
        // tag still equals its path.
        photo.setTag(assetPath);
        BitmapDrawable image = imageCache.loadImage(assetPath, new ImageLoadTask(photo, assetPath));
        // A cache hit is shown at once, and the tag is cleared so no pending task for this path
        // changes it.
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
        // Long-pressing the photo opens the activity's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // No fade when the view is first built; the panel just starts in the stored state.
        setCaptionVisible(args.getBoolean(CAPTIONS_SHOWN), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so while no view exists setCaptionVisible only updates the
        // arguments.
        captionPanel = null;
    }

    /**
     * Shows or hides the caption panel, fading it when animate is set. Before the view exists
     * the choice is kept for it.
     */
    public void setCaptionVisible(boolean show, boolean animate) {
        // Stored first, so a later onCreateView or a recreated fragment starts in this state.
        getArguments().putBoolean(CAPTIONS_SHOWN, show);
        if (captionPanel != null) {
            if (animate) {
                // Fades in when showing and out when hiding; the visibility below changes at once
                // and the animation plays over it.
                captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(), show ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
