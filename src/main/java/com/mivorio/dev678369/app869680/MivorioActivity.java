/*
 * Base activity of every screen. onCreate applies the application theme from the manifest, then
 * calls the subclass's inflateLayout. Subclasses supply the title, the screen name and whether
 * leaving them goes through an interstitial. They also supply the list of screen class names that
 * ItemIndexResolver indexes into. isPremium feeds ActivityHelper's placement check, and reloadAds
 * is the hook that AdHelper.refresh calls on the last screen that loaded ads.
 */
package com.mivorio.dev678369.app869680;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, inflates the screen's layout and names the
 * screen's title, ads and place among the app's screens.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public static class ActivityHelper {
        /**
         * An ad placement is enabled unless it is "none" or the screen is premium.
         */
        public boolean isEnabled(Activity activity, String placement) {
            // Checked first, so "none" is disabled even on screens that are not premium.
            if ("none".equals(placement)) {
                return false;
            }
            // An activity outside this hierarchy is never counted as premium, so only "none"
            // disables its placements.
            return !(activity instanceof MivorioActivity && ((MivorioActivity) activity).isPremium());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, so the window and every view are built with this theme.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        inflateLayout();
    }

    /**
     * The theme that the manifest gives the app. Public, as Context's hidden method that it
     * overrides.
     */
    @Override
    public int getThemeResId() {
        return getApplicationInfo().theme;
    }

    protected void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar; then no title is set.
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
        }
    }

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    protected abstract void inflateLayout();

    protected abstract boolean showsInterstitial();

    public abstract String[] getActivityClassNames();

    protected boolean isPremium() {
        return false;
    }

    protected boolean isCaptionable() {
        return false;
    }

    /**
     * Called by AdHelper.refresh; the screens reload their ad slot.
     */
    public void reloadAds() {
    }
}
