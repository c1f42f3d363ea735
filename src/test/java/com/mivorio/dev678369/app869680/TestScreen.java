/*
 * A MivorioActivity with no layout and fixed titles, so tests can drive the base class directly.
 * Tests flip premium to choose the premium branch, and reloadAds only counts its calls.
 */
package com.mivorio.dev678369.app869680;

/**
 * A screen that no entry of activity_000_classes lists, with an interstitial placement and a
 * count of its ad reloads: neither of the app's screens has one.
 */
public class TestScreen extends MivorioActivity {

    boolean premium;
    int reloads;

    @Override
    protected String getActivityTitle() {
        return "Test";
    }

    @Override
    protected String getScreenName() {
        return "Test";
    }

    @Override
    protected void inflateLayout() {
    }

    @Override
    protected boolean showsInterstitial() {
        // The flag is read on every call, so a test may change it after the screen is created.
        return new ActivityHelper().isEnabled(this, "interstitial");
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isPremium() {
        return premium;
    }

    @Override
    public void reloadAds() {
        reloads++;
    }
}
