/*
 * Keeps the ad state that all screens share: one interstitial helper, built on first use, and a
 * weak link to the screen that last loaded ads. loadAd records the screen, makes sure the helper
 * exists and collapses the slot. refresh asks that recorded screen to reload its ads. The helper's
 * static audio fields are filled in getInterstitialHelper, so it must run before anything reads
 * them; loadAd and ActivityNavigator both call it.
 */
package com.mivorio.dev678369.app869680;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Ties the screens to the ads. No ad network is built in, so no banner fills a slot and the slot
 * is collapsed; the interstitial helper is the stand-in in stubs/.
 */
public final class AdHelper {

    /**
     * Weak, so the last screen is not kept alive by this class; once it is collected, refresh does
     * nothing.
     */
    private static WeakReference<MivorioActivity> screen = new WeakReference<MivorioActivity>(null);
    private static InterstitialHelperBase interstitialHelper;

    public static void loadAd(MivorioActivity activity, LinearLayout layout, AdConfig.AdSlots slot) {
        getInterstitialHelper(activity);
        screen = new WeakReference<MivorioActivity>(activity);
        if (layout != null) {
            // A null layout is allowed and only records the screen, as the tests do with their own
            // screen.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the screen that last loaded an ad reload its ads.
     */
    public static void refresh() {
        MivorioActivity activity = screen.get();
        if (activity != null) {
            activity.reloadAds();
        }
    }

    /**
     * Creates the interstitial helper on first use, with the receiver of the audio state.
     */
    static InterstitialHelperBase getInterstitialHelper(Context context) {
        if (interstitialHelper == null) {
            // The application context is kept in a static, so an activity passed in is not held
            // past its life.
            InterstitialHelperBase.appContext = context.getApplicationContext();
            InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            // Registered once on the app-wide local broadcast manager, so playback broadcasts
            // reach it whichever screen is showing.
            InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
            interstitialHelper = new InterstitialHelper();
        }
        return interstitialHelper;
    }
}
