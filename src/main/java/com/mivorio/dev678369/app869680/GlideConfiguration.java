/*
 * Sets the app-wide preferred bitmap decode format in applyOptions, choosing four bytes per pixel
 * with alpha. registerComponents adds nothing, so Glide keeps its default loaders.
 */
package com.mivorio.dev678369.app869680;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * GlideConfiguration makes Glide prefer ARGB_8888 when decoding images.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
