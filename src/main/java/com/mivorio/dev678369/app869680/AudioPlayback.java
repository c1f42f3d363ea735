/*
 * Playback states whose names the audio receiver reads from broadcasts.
 */
package com.mivorio.dev678369.app869680;

public final class AudioPlayback {

    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }
}
