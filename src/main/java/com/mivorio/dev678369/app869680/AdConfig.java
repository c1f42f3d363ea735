/*
 * Holds the ad slot names that screens pass to AdHelper.loadAd; CONTENT is the only one.
 */
package com.mivorio.dev678369.app869680;

public final class AdConfig {

    public enum AdSlots {
        CONTENT
    }
}
