package com.mivorio.dev678369.app869680;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * GlideConfiguration makes Glide prefer ARGB_8888 when decoding images.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
    @Override
    public final void a(f_2 builder) {
        // ARGB_8888 costs 4 bytes per pixel, so a 1920x1080 bitmap needs 8,294,400 bytes.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
