/*
 * Robolectric tests of the ad flow. They cover the slot collapse on both screens, refresh reaching
 * only the screen that last loaded ads, and navigation with and without the interstitial. They
 * also cover how the audio receiver handles playback states, and in which end states, and how
 * often, the interstitial's pending action runs.
 */
package com.mivorio.dev678369.app869680;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** An interstitial whose state the test sets, counting the pending action's runs. */
    static final class ScriptedInterstitial extends InterstitialHelper {
        /**
         * Starts as DISABLED; tests assign other codes, including -1, which matches no AdState
         * constant.
         */
        int state = AdState.DISABLED;
        /**
         * What showInActivity reports; false means no ad was shown.
         */
        boolean shows;
        /**
         * Counts runs of the action that show passes, so a test can tell zero, one or repeated
         * runs apart.
         */
        int runs;

        void show() {
            // Passes a null activity, which the overridden showInActivity never reads.
            showWithCallback(null, new Runnable() {
                @Override
                public void run() {
                    runs++;
                }
            });
        }

        @Override
        protected boolean showInActivity(Activity activity) {
            return shows;
        }

        @Override
        protected int getAdState() {
            return state;
        }
    }

    @Test
    public void eachScreenHandsItsSlotToAdHelperWhichCollapsesIt() throws Exception {
        Gallery186622 gallery = Apps.launch();
        Gallery186622_Content content = Apps.open(gallery, 0).get();

        // After launch and opening a photo, both screens' slots are GONE, since loadAd collapses
        // them.
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void refreshReloadsTheAdsOfTheCurrentScreen() throws Exception {
        Gallery186622 gallery = Apps.launch();
        View gallerySlot = gallery.findViewById(R.id.contentAdLayout);
        // Forced visible, so GONE afterwards shows that refresh reached the gallery and its ads
        // were loaded again.
        gallerySlot.setVisibility(View.VISIBLE);
        AdHelper.refresh();
        assertEquals(View.GONE, gallerySlot.getVisibility());

        // Opening the photo screen makes it the screen that AdHelper last saw, so the next refresh
        // collapses only its slot and leaves the gallery's as set.
        Gallery186622_Content content = Apps.open(gallery, 0).get();
        View contentSlot = content.findViewById(R.id.contentAdLayout);
        gallerySlot.setVisibility(View.VISIBLE);
        contentSlot.setVisibility(View.VISIBLE);
        AdHelper.refresh();
        assertEquals(View.GONE, contentSlot.getVisibility());
        assertEquals(View.VISIBLE, gallerySlot.getVisibility());
    }

    @Test
    public void navigationGoesThroughTheInterstitialOnlyWhereItsPlacementIsEnabled() throws Exception {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Records the test screen as current and builds the interstitial helper before navigating.
        AdHelper.loadAd(screen, null, AdConfig.AdSlots.CONTENT);
        Intent next = new Intent(screen, Gallery186622.class);

        ActivityNavigator.navigate(screen, next);
        // Exactly one start: the first read returns the intent and the second finds nothing
        // queued.
        assertSame(next, shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The screen's reload counter reads 1 after this first navigation.
        assertEquals(1, screen.reloads);

        MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();
        // "none" is disabled whatever the screen.
        assertFalse(helper.isEnabled(screen, "none"));
        // On a premium screen every placement is disabled; navigation still starts the intent, and
        // the reload count stays at 1.
        screen.premium = true;
        assertFalse(helper.isEnabled(screen, "interstitial"));
        ActivityNavigator.navigate(screen, next);
        assertSame(next, shadowOf(screen).getNextStartedActivity());
        assertEquals(1, screen.reloads);
    }

    @Test
    public void theAudioReceiverTakesTheItemOnlyOnAPauseWhileAResumeIsPending() throws Exception {
        Gallery186622 gallery = Apps.launch();
        AudioItem earlier = new AudioItem();
        // Seeds an earlier item and a pending resume, so the test can see which broadcast replaces
        // them.
        InterstitialHelperBase.currentAudioItem = earlier;
        InterstitialHelperBase.resumeAudioPending = true;
        Intent playing = new Intent("").putExtra("", AudioPlayback.PlaybackState.Playing.name());
        Intent paused = new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name());

        // sendBroadcastSync delivers on this thread, so the fields can be checked straight after;
        // a Playing state leaves both untouched.
        LocalBroadcastManager.getInstance(gallery).sendBroadcastSync(playing);
        assertTrue(InterstitialHelperBase.resumeAudioPending);
        assertSame(earlier, InterstitialHelperBase.currentAudioItem);

        // A Paused state clears the pending flag and takes the intent's parcelable extra as the
        // current item; this intent has none, so both sides of the last assert are null.
        LocalBroadcastManager.getInstance(gallery).sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.resumeAudioPending);
        assertSame(paused.getParcelableExtra(""), InterstitialHelperBase.currentAudioItem);
    }

    @Test
    public void thePendingActionRunsOnceWithoutAdAndAfterAnAdOnlyInItsEndStates() {
        // With shows false no ad appears, so the action runs at once, exactly once.
        ScriptedInterstitial noAd = new ScriptedInterstitial();
        noAd.show();
        assertEquals(1, noAd.runs);

        ScriptedInterstitial finished = new ScriptedInterstitial();
        finished.shows = true;
        // -1 is no end state, so show leaves the action pending.
        finished.state = -1;
        finished.show();
        // onAdFinished in FAILED does not run it.
        finished.state = AdState.FAILED;
        finished.onAdFinished();
        assertEquals(0, finished.runs);
        // In DISMISSED it runs, and a second onAdFinished does not run it again: one run per show.
        finished.state = AdState.DISMISSED;
        finished.onAdFinished();
        finished.onAdFinished();
        assertEquals(1, finished.runs);
        // A new show arms the action again, and COMPLETED also counts as finished.
        finished.show();
        finished.state = AdState.COMPLETED;
        finished.onAdFinished();
        assertEquals(2, finished.runs);

        ScriptedInterstitial failed = new ScriptedInterstitial();
        failed.shows = true;
        // The state at show time does not decide: onAdFailed while DISMISSED leaves the action
        // pending.
        failed.state = AdState.DISMISSED;
        failed.show();
        failed.onAdFailed();
        assertEquals(0, failed.runs);
        // onAdFailed runs it in COMPLETED.
        failed.state = AdState.COMPLETED;
        failed.onAdFailed();
        assertEquals(1, failed.runs);
        // After a new show, onAdFailed also runs it in FAILED.
        failed.show();
        failed.state = AdState.FAILED;
        failed.onAdFailed();
        assertEquals(2, failed.runs);
    }
}
