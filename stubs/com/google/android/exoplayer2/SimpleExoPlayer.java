// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2), which no registry serves. It runs
// the r1 stand-in player (no decoding: it goes through its states and reports position and duration) and
// reports ExoPlayer 2's state numbers.
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;

public class SimpleExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private final ExoPlayer player = ExoPlayer.Factory.newInstance(1);

    /** Prepares the media at the given Uri (the stand-in's form of prepare(MediaSource)). */
    public void prepare(Uri uri) {
        player.prepare(new MediaCodecVideoTrackRenderer(null, new ExtractorSampleSource(uri, null, null, 0),
                MediaCodecSelector.DEFAULT, 0));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public boolean getPlayWhenReady() {
        return player.getPlayWhenReady();
    }

    public int getPlaybackState() {
        switch (player.getPlaybackState()) {
            case ExoPlayer.STATE_PREPARING:
            case ExoPlayer.STATE_BUFFERING:
                return STATE_BUFFERING;
            case ExoPlayer.STATE_READY:
                return STATE_READY;
            case ExoPlayer.STATE_ENDED:
                return STATE_ENDED;
            default:
                return STATE_IDLE;
        }
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /** The duration in ms, or C.TIME_UNSET's value when unknown. */
    public long getDuration() {
        long duration = player.getDuration();
        return duration == ExoPlayer.UNKNOWN_TIME ? Long.MIN_VALUE + 1 : duration;
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        player.release();
    }
}
