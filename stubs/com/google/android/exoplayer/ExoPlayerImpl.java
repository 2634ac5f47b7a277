// Stand-in for ExoPlayer r1's player (com.google.android.exoplayer.ExoPlayerImpl), which no registry serves.
// It decodes nothing: it goes through its states (preparing, buffering, ready, ended), takes the duration from
// the media's header when Android can read it (MediaMetadataRetriever, off the main thread), and reports the
// position from the time it has played.
package com.google.android.exoplayer;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            updatePosition();
            setState(STATE_ENDED);
        }
    };

    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN_TIME;
    private long positionMs;
    private long positionTakenAt;
    private int preparation;

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * ExoPlayer loads and decodes through its renderers on a playback thread, but this stub only
     * takes the URI of the last renderer that has one, reads a duration and goes from buffering
     * straight to ready with nothing loaded.
     */
    @Override
    public void prepare(TrackRenderer... renderers) {
        Uri uri = null;
        for (TrackRenderer renderer : renderers) {
            if (renderer != null && renderer.source != null && renderer.source.getUri() != null) {
                uri = renderer.source.getUri();
            }
        }
        final Uri media = uri;
        final int thisPreparation = ++preparation;
        durationMs = UNKNOWN_TIME;
        positionMs = 0;
        setState(STATE_PREPARING);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDuration(media);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (thisPreparation != preparation || state != STATE_PREPARING) {
                            return;
                        }
                        durationMs = duration;
                        setState(STATE_BUFFERING);
                        positionTakenAt = SystemClock.uptimeMillis();
                        setState(STATE_READY);
                        scheduleEnd();
                    }
                });
            }
        }, "ExoPlayer stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    private static long readDuration(Uri media) {
        if (media == null) {
            return UNKNOWN_TIME;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = media.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(media.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(media.getPath());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? UNKNOWN_TIME : Long.parseLong(duration);
        } catch (RuntimeException e) {
            // A stream whose header can't be read here (an HLS playlist, say) has no known duration.
            return UNKNOWN_TIME;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // releasing frees native resources only
            }
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        updatePosition();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
        // onPlayWhenReadyCommitted follows at once here, while ExoPlayer calls it later, once its
        // playback thread has applied the change.
        for (Listener listener : listeners) {
            listener.onPlayWhenReadyCommitted();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        this.positionMs = durationMs == UNKNOWN_TIME ? Math.max(0, positionMs)
                : Math.max(0, Math.min(positionMs, durationMs));
        positionTakenAt = SystemClock.uptimeMillis();
        if (state == STATE_ENDED) {
            setState(STATE_READY);
        }
        scheduleEnd();
    }

    @Override
    public void stop() {
        handler.removeCallbacks(endOfMedia);
        preparation++;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop();
        listeners.clear();
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        // Messages are handled at once on the caller's thread here, while ExoPlayer hands them to
        // its playback thread and only blockingSendMessage waits for them.
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            for (Listener listener : listeners) {
                listener.onPlayerError(e);
            }
        }
    }

    @Override
    public void blockingSendMessage(ExoPlayerComponent target, int messageType, Object message) {
        sendMessage(target, messageType, message);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        updatePosition();
        return positionMs;
    }

    @Override
    public int getBufferedPercentage() {
        // Buffering is all or nothing here, while ExoPlayer reports the share of the media it has
        // actually buffered.
        return state == STATE_READY || state == STATE_ENDED ? 100 : 0;
    }

    private boolean advancing() {
        return playWhenReady && state == STATE_READY;
    }

    private void updatePosition() {
        long now = SystemClock.uptimeMillis();
        if (advancing()) {
            positionMs += now - positionTakenAt;
            if (durationMs != UNKNOWN_TIME && positionMs > durationMs) {
                positionMs = durationMs;
            }
        }
        positionTakenAt = now;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfMedia);
        if (advancing() && durationMs != UNKNOWN_TIME) {
            handler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        if (newState != STATE_READY) {
            handler.removeCallbacks(endOfMedia);
        }
        state = newState;
        for (Listener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
