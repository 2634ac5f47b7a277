// Stand-in for ExoPlayer r1's TrackRenderer (com.google.android.exoplayer), which no registry serves. The
// stand-in renderers decode nothing: they hand their source to the player and keep the messages they get.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

    final SampleSource source;

    TrackRenderer(SampleSource source) {
        this.source = source;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
