package com.mivorio.dev678369.app869680;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * InterstitialHelperBase is the base abstract class that implements common behavior across interstitial helpers
 */

public abstract class InterstitialHelperBase {
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String actionValue = intent.getStringExtra("");
                // Enum valueOf throws NullPointerException on null and IllegalArgumentException on
                // an unknown name, so the extra must hold an exact PlaybackState constant name.
                final AudioPlayback.PlaybackState state = AudioPlayback.PlaybackState.valueOf(actionValue);
                switch (state) {
                    case Preparing:
                    case Stopped:
                        break;
                    case Playing:
                        break;
                    case Paused:
                        // Captures the item only on the first pause after resumeAudioPending is
                        // set. Clearing the flag stops later pauses from overwriting it.
                        if (resumeAudioPending) {
                            currentAudioItem = intent.getParcelableExtra("");
                            resumeAudioPending = false;
                        }
                        break;
                }
            }
        }
    }

    private Runnable pendingAction;

    boolean isReady = true;
    static Context appContext;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;

    // Audio item captured when playback pauses while resumeAudioPending is set
    static AudioItem currentAudioItem;
    static boolean resumeAudioPending;

    /**
     * showWithCallback shows the ad if one is eligible and runs the pending action when no ad is shown.
     *
     * @param activity   The activity that triggered the interstitial
     * @param pendingRun A runnable to perform the pending action
     * @return Whether an ad is displayed
     */
    public final boolean showWithCallback(Activity activity, Runnable pendingRun) {
        // The action is stored first so that onAdFinished or onAdFailed can run it later.
        // runPendingAction clears it after running, so it runs at most once even when the DISABLED
        // branch and the check below both fire.
        this.pendingAction = pendingRun;
        if (getAdState() == AdState.DISABLED) {
            runPendingAction();
            AdHelper.refresh();
        }
        boolean adDisplayed = showInActivity(activity);
        // If no ad was displayed or loading failed, the action runs now. Otherwise it waits for
        // the ad callbacks.
        if (!adDisplayed || getAdState() == AdState.FAILED) {
            // Ad was not shown or failed to display
            runPendingAction();
            AdHelper.refresh();
        }
        return adDisplayed;
    }

    /**
     * load performs an ad load
     */
    protected abstract void load();

    public String getPlacementName() {
        return "developer_forgot_about_this_one";
    }

    /**
     * showInActivity shows the ad in the given activity
     *
     * @param activity The activity that triggered the interstitial
     * @return A boolean indicating if an ad was displayed
     */
    protected abstract boolean showInActivity(Activity activity);

    /**
     * canShow determines if the ad is eligible for displaying
     *
     * @return Whether the ad can be displayed
     */
    protected abstract boolean canShow();

    /**
     * isReadyForContext verifies that the ad is ready for the given context
     *
     * @param context Context to verify the interstitial supports
     * @return Whether the interstitial is prepared
     */
    protected abstract boolean isReadyForContext(Context context);

    /**
     * isReadyForActivity verifies that the activity is ready for ad
     *
     * @param activity Activity to verify the interstitial supports
     * @return Whether the interstitial is prepared
     */
    protected abstract boolean isReadyForActivity(Activity activity);

    protected abstract int getAdState();

    protected void onActivityResumed(Activity activity) {
    }

    protected void onActivityStopped(Activity activity) {
    }

    protected void onActivityDestroyed(Activity activity) {
    }

    /**
     * Runs the action once and then drops it, so repeated callbacks for one ad never repeat it.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * The action runs only after the ad was dismissed or completed. Any other state leaves it
     * stored. The refresh happens in every case.
     */
    protected final void onAdFinished() {
        if (getAdState() == AdState.DISMISSED || getAdState() == AdState.COMPLETED) {
            runPendingAction();
        }
        AdHelper.refresh();
    }

    /**
     * On failure the action runs if the state is COMPLETED or FAILED. Otherwise it stays stored
     * until the next showWithCallback replaces it.
     */
    protected final void onAdFailed() {
        if (getAdState() == AdState.COMPLETED || getAdState() == AdState.FAILED) {
            runPendingAction();
        }
        AdHelper.refresh();
    }
}
