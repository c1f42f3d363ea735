/*
 * Integer codes for an interstitial's state, as getAdState returns them in the tests.
 */
package com.mivorio.dev678369.app869680;

public final class AdState {
    public static final int DISABLED = 0;
    public static final int FAILED = 1;
    public static final int DISMISSED = 2;
    public static final int COMPLETED = 3;
}
