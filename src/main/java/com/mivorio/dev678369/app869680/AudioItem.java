/*
 * A Parcelable that writes no fields, so a parceled copy carries no data, and describeContents
 * reports no file descriptors.
 */
package com.mivorio.dev678369.app869680;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that a paused playback hands to InterstitialHelperBase.
 */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
