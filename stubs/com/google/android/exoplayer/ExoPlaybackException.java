// Stand-in for ExoPlayer r1's ExoPlaybackException (com.google.android.exoplayer), which no registry serves.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
