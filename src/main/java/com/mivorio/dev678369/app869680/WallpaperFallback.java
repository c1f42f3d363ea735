/*
 * Decides from Build fields whether the system wallpaper picker should be used, and starts it with
 * ACTION_SET_WALLPAPER from the given activity.
 */
package com.mivorio.dev678369.app869680;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The system's wallpaper picker, for when no app takes the set-as chooser.
 */
public final class WallpaperFallback {

    /**
     * WallpaperManager came with Android 2.0.
     */
    public static boolean prefersChooser() {
        // True only on API levels below 5.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Amazon's launchers have no wallpaper picker.
     */
    public static boolean isAvailable() {
        return !"Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
