package com.mivorio.dev678369.app869680;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network's interstitial, which is not part of this build: it never has an
 * ad, so showWithCallback runs the pending action at once and refreshes the ad slot.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected void load() {
    }

    @Override
    protected boolean showInActivity(Activity activity) {
        return false;
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean isReadyForContext(Context context) {
        return false;
    }

    @Override
    protected boolean isReadyForActivity(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.FAILED;
    }
}
