/*
 * Detects one device model from Build fields; the manufacturer match ignores case, while the model
 * must match exactly.
 */
package com.mivorio.dev678369.app869680;

import android.os.Build;

public final class DeviceCheck {

    /**
     * The first Kindle Fire lets no app change its wallpaper.
     */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL);
    }
}
