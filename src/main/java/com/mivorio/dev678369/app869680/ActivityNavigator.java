/*
 * Starts the target screen either at once or, when the current screen shows an interstitial, as
 * the callback the interstitial helper runs; both paths share the one Runnable.
 */
package com.mivorio.dev678369.app869680;

import android.content.Intent;

/**
 * Starts a screen, behind the interstitial when the current screen shows one.
 */
public final class ActivityNavigator {

    public static void navigate(final MivorioActivity activity, final Intent intent) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        // Decided by the current screen, not the target.
        if (activity.showsInterstitial()) {
            AdHelper.getInterstitialHelper(activity).showWithCallback(activity, start);
        } else {
            start.run();
        }
    }
}
