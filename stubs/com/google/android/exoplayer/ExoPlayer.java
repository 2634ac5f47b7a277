// Stand-in for ExoPlayer r1's ExoPlayer (com.google.android.exoplayer), which no registry serves.
package com.google.android.exoplayer;

public interface ExoPlayer {

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
    long UNKNOWN_TIME = -1;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }

    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    final class Factory {
        /**
         * rendererCount is ignored here, while ExoPlayer's factory builds its player for that many
         * renderers.
         */
        public static ExoPlayer newInstance(int rendererCount) {
            return new ExoPlayerImpl();
        }
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    void release();

    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message);

    int getPlaybackState();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();
}
