/*
 * Plays a network stream by pulling encoded audio and video packets from a native RTMPSource,
 * feeding them into MediaCodec decoders and presenting the decoded output on a Surface and through
 * an AudioOutput. The public player object holds settings, state and listeners, and start()
 * launches a PlayerThread that opens the source, waits for track formats, configures the decoders
 * and then loops fetching packets. One VideoRenderThread and one AudioRenderThread per active
 * track release decoded buffers against a wall-clock schedule built from a start deadline and the
 * rebased presentation time. State changes and errors reach the PlayerEventListener as numeric
 * events. Pause freezes the render threads, while resume and seek flush the decoders and move the
 * deadlines. setSettings() must run before start(), because start() rejects the IDLE state.
 */
package net.lanvarel.nanoStream.streamer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import net.dortavo.rtmp.jni.MediaData;
import net.dortavo.rtmp.jni.RTMPSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the NanostreamPlayer API on top of at most one PlayerThread at a time. The inner
 * thread classes reach the fields below through NanostreamPlayerImpl.this, so several of these
 * fields are read and written from more than one thread.
 */
public class NanostreamPlayerImpl extends NanostreamPlayer {
    private NanostreamPlayer.PlayerEventListener playerEventListener;
    private MediaFormat videoFormat = null;
    private MediaFormat audioFormat = null;
    private Surface surface;
    /**
     * Toggled only by pause() to decide whether the next call pauses or resumes the PlayerThread.
     * setSettings() resets it to false.
     */
    private Boolean paused = false;
    /**
     * Set by PlayerThread.seek() and cleared by whichever render thread releases the first buffer
     * after it. While it is true, the fetch loop ignores status 207 from the source instead of
     * treating it as completion.
     */
    private Boolean seeking = false;
    /**
     * Serializes the three surface callbacks, so a surface swap and its hand-off to the
     * PlayerThread cannot interleave with another callback.
     */
    private ReentrantLock surfaceLock = null;
    /**
     * Timestamp rebasing state, written by the PlayerThread. While firstTimestampPending is true,
     * each track records the dts of its first packet here and sends that packet with pts and dts
     * 0. After that, timestampOffset, the smaller of the two first timestamps, is subtracted from
     * every packet. MAX_VALUE marks a track that has not delivered yet, so Math.min picks the
     * other track.
     */
    private Boolean firstTimestampPending = true;
    private long timestampOffset = 0;
    private long firstVideoTimestamp = Long.MAX_VALUE;
    private long firstAudioTimestamp = Long.MAX_VALUE;
    /* Set after the first timestamps are taken; the dts of the next video frame is then used as frame duration. */
    private boolean frameDiffPending = false;
    /**
     * Holds the rebased dts of the first video packet fetched after the rebase. Both render
     * threads read it as an extra lead in their wait condition, and it is zero until that packet
     * arrives.
     */
    private long videoFrameDuration = 0;

    /**
     * Read by the PlayerThread when it creates the native source, to choose the native log file,
     * level and size.
     */
    private Logging.LogSettings logSettings = null;
    /**
     * Null before the first start(), after a stop() whose join completed, and after release().
     */
    private PlayerThread playerThread;
    private NanostreamPlayer.PlayerState playerState = NanostreamPlayer.PlayerState.IDLE;
    private PlayerSettings playerSettings = new PlayerSettings();
    private int audioVolume;
    /**
     * A copy-on-write list, so the PlayerThread can iterate it while callers add or remove
     * listeners.
     */
    private List<MetadataListener> metadataListeners;
    /**
     * The last metadata string taken from the source. Each new GetMetaData() result is compared
     * with it, so listeners are notified only on a change.
     */
    private String metadata;
    /**
     * Filled from source.GetDuration() once the track setup of a pass has ended with at least one
     * configure status changed. getDuration() narrows it to int.
     */
    private long duration;
    private Object context;

    /**
     * Starts in IDLE with volume 80 and no surface. Settings must still be supplied through
     * setSettings() before start() accepts a call.
     */
    public NanostreamPlayerImpl() {
        surface = null;
        setPlayerEventListener(null);
        setContext(null);
        setAudioVolume(80);
        playerThread = null;
        duration = 0;

        surfaceLock = new ReentrantLock();

        firstTimestampPending = true;
        timestampOffset = 0L;
        videoFrameDuration = 0L;

        metadataListeners = new CopyOnWriteArrayList<MetadataListener>();
        metadata = "";
    }

    /**
     * Returns a new PlayerSettings built from the current one, not the live object. The live
     * object is the one a running PlayerThread reads and adjusts; for example, it rounds the track
     * timeout up.
     */
    @Override
    public PlayerSettings getSettings() {
        return new PlayerSettings(playerSettings);
    }

    /**
     * Moves the player to INITIALIZED, which is the state start() needs. It also clears formats,
     * duration, the pause and seek flags and the rebasing state, so the next session starts its
     * timestamps from zero. The new values go into the existing playerSettings object through
     * copy(), and a running PlayerThread holds that same object.
     */
    @Override
    public void setSettings(PlayerSettings settings) {
        playerState = NanostreamPlayer.PlayerState.INITIALIZED;
        duration = 0;
        paused = false;
        seeking = false;
        videoFormat = null;
        audioFormat = null;
        firstTimestampPending = true;
        timestampOffset = 0;
        videoFrameDuration = 0L;
        playerSettings.copy(settings);
    }

    /**
     * A null argument only clears the stored reference. The PlayerThread then creates the native
     * source with an empty log path and zero level and size.
     */
    @Override
    public void setLogSettings(Logging.LogSettings logSettings) {

        this.logSettings = logSettings;
        if (null != logSettings) {
            Logging.setApplicationLogLevel(logSettings.getLevel());
            Logging.enableLog(logSettings.getMaxSize());
        }
    }


    @Override
    public void setPlayerEventListener(NanostreamPlayer.PlayerEventListener listener) {

        playerEventListener = listener;
    }

    @Override
    public Object getContext() {
        return context;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    @Override
    public NanostreamPlayer.PlayerState getState() {

        return playerState;
    }

    @Override
    public int getAudioVolume() {
        return audioVolume;
    }

    @Override
    public void setAudioVolume(int volume) {
        audioVolume = volume;
    }

    /**
     * Throws IllegalStateException only in IDLE, that is, before setSettings() or after
     * close()/release(). It resets the first-timestamp capture and silently stops and joins any
     * earlier thread. It then starts a new PlayerThread with the current surface and settings, and
     * reports BUFFERING with event code 4. A render thread later moves the state to STARTED when
     * it releases its first buffer.
     */
    @Override
    public void start() throws IllegalStateException {
        if (playerState.equals(NanostreamPlayer.PlayerState.IDLE)) {
            throw new IllegalStateException("No surface available!");
        }
        firstTimestampPending = true;
        timestampOffset = 0L;
        firstVideoTimestamp = Long.MAX_VALUE;
        firstAudioTimestamp = Long.MAX_VALUE;

        stop(true);

        playerThread = new PlayerThread(surface, playerSettings);
        if (null != playerThread) {
            if (!playerThread.isAlive()) {
                playerThread.start();
                playerState = NanostreamPlayer.PlayerState.BUFFERING;
                postEvent(0, 4);
            }
        }
    }

    @Override
    public void stop() {
        stop(false);
    }

    /**
     * Returns without doing anything when a stop is already in progress, or when the state is
     * STOPPED and the thread has finished or is the calling thread. Otherwise it sets STOPPING,
     * posts 11 unless silent, asks the thread to stop and blocks in join(). The PlayerThread
     * itself joins its render threads first. If the join is interrupted, playerThread keeps its
     * reference, but the state still becomes STOPPED.
     */
    public void stop(boolean silent) {
        if (null != playerThread) {
            if (getState().equals(NanostreamPlayer.PlayerState.STOPPING)
                    || (getState().equals(NanostreamPlayer.PlayerState.STOPPED) && (!playerThread.isAlive() || playerThread == Thread.currentThread()))) {
                return;
            }

            playerState = NanostreamPlayer.PlayerState.STOPPING;

            if (!silent) {
                postEvent(0, 11);
            }

            // requestStop() also clears endlessMode, so the PlayerThread's outer do-while ends
            // after the current pass and join() can return.
            playerThread.requestStop();
            try {
                playerThread.join();
                playerThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            playerState = NanostreamPlayer.PlayerState.STOPPED;

            if (!silent) {
                postEvent(0, 1);
            }
        } else {
            playerState = NanostreamPlayer.PlayerState.STOPPED;
        }
    }

    /**
     * Returns to IDLE, so start() refuses until setSettings() is called again.
     */
    @Override
    public void close() {
        stop(true);
        playerState = NanostreamPlayer.PlayerState.IDLE;
    }


    /**
     * Release all Resources on the native site and Java level.
     */
    @Override
    public void release() {

        close(); // this stops the play thread

        // With the settings gone, getFrameDroppingMode() falls back to DROP_NO_FRAMES.
        playerSettings = null;
        playerEventListener = null;
        playerThread = null;
        playerState = NanostreamPlayer.PlayerState.IDLE;
    }

    /**
     * Neither prepare call does any work. Both canPrepare checks report false, and start() opens
     * the stream on the PlayerThread.
     */
    @Override
    public void prepare() {
        return;
    }

    @Override
    public void prepareAsync() {
        return;
    }

    /**
     * Both seek checks delegate to the thread's seekable flag. That flag is true when
     * source.CanSeek() returned 0 during track setup, and the result is false when no thread
     * exists.
     */
    @Override
    public boolean canSeekBackward() {
        if (null != playerThread) {
            return playerThread.isSeekable();
        }
        return false;
    }

    @Override
    public boolean canSeekForward() {
        if (null != playerThread) {
            return playerThread.isSeekable();
        }
        return false;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public Boolean canPrepare() { return false;}

    @Override
    public Boolean canPrepareAsync() { return false;}

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaFormat getVideoFormat() {
        return videoFormat;
    }

    @Override
    public MediaFormat getAudioFormat() {
        return audioFormat;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Returns the rebased pts, in ms, of the buffer the video render thread handled last, or the
     * audio render thread's when there is no video. It returns 0 without a thread.
     */
    @Override
    public int getCurrentPosition() {
        if (null != playerThread) {
            return playerThread.getPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        return (int)duration;
    }

    @Override
    public void addMetaDataListener(MetadataListener listener) {
        metadataListeners.add(listener);
    }

    @Override
    public void removeMetaDataListener(MetadataListener listener) {
        metadataListeners.remove(listener);
    }

    /**
     * True for as long as the PlayerThread is alive, which includes the buffering, paused, seeking
     * and end-of-stream draining phases.
     */
    @Override
    public boolean isPlaying() {
        return (null != playerThread) && playerThread.isAlive();
    }

    /**
     * Alternates between pausing and resuming the PlayerThread, tracked by paused. When the source
     * reported that it cannot pause, the call stops playback with events instead. Without a
     * thread, it only sets STOPPED silently.
     */
    @Override
    public void pause() {
        if (null != playerThread) {
            if (playerThread.isPausable()) {
                if (!paused) {
                    playerThread.pausePlayback();
                    paused = true;
                } else {
                    playerThread.resumePlayback();
                    paused = false;
                }
            } else {
                stop(false);
            }
        } else {
            stop(true);
        }
    }

    /**
     * Ignored when there is no thread. PlayerThread.seek() decides whether the seek starts, and
     * its result is discarded here.
     */
    @Override
    public void seekTo(int position) {
        if (null != playerThread) {
            playerThread.seek(position);
        }
    }

    /**
     * Only stores the surface for the next start(). A running PlayerThread keeps its current
     * surface until surfaceChanged() arrives.
     */
    @Override
    public void surfaceCreated(Surface newSurface)  {
        surfaceLock.lock();
        try {
            Logging.log(Logging.LogLevel.INFO, "NanostreamPlayer", "surfaceCreated");
            surface = newSurface;
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Forwards the surface to a running PlayerThread. The thread ignores the same reference, which
     * is treated as a resize, and otherwise rebuilds its video decoder and render thread for the
     * new surface.
     */
    @Override
    public void surfaceChanged(Surface newSurface, int width, int height) {
        surfaceLock.lock();
        try {
            Logging.log(Logging.LogLevel.INFO, "NanostreamPlayer", "surfaceChanged: " + width + "x" + height);
            surface = newSurface;
            if (playerThread != null) {
                playerThread.setSurface(surface);
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Forwards null, so the PlayerThread stops and joins its video render thread and releases the
     * decoder while the lock is held. It then creates a new video decoder configured without an
     * output surface.
     */
    @Override
    public void surfaceDestroyed(Surface newSurface) {
        surfaceLock.lock();
        try {
            Logging.log(Logging.LogLevel.INFO, "NanostreamPlayer", "surfaceDestroyed");
            surface = null;
            if (playerThread != null) {
                playerThread.setSurface(surface);
            }
        } finally {
            surfaceLock.unlock();
        }
    }

    /**
     * Read for every video packet by the PlayerThread. It falls back to DROP_NO_FRAMES once
     * release() has cleared the settings.
     */
    public FrameDroppingMode getFrameDroppingMode() {
        NanostreamPlayer.FrameDroppingMode mode = NanostreamPlayer.FrameDroppingMode.DROP_NO_FRAMES;
        if (playerSettings != null) {
            mode = playerSettings.getFrameDroppingMode();
        }
        return mode;
    }

    /**
     * Calls the listener synchronously on whichever thread posts the event: the caller of start(),
     * stop() or pause(), the PlayerThread, a render thread or the seek task. It does nothing when
     * no listener is set.
     */
    private void postEvent(int subsystem, int code) {
        if (playerEventListener != null) {
            playerEventListener.onPlayerEvent(new NanostreamEvent(subsystem, code), this);
        }
    }

    /*****************************************************************************************/
    final class VideoRenderThread extends Thread {
        /**
         * Drains decoded video from one MediaCodec and releases each buffer to the surface once it
         * is due. A buffer with rebased pts P is held until the wall clock reaches startTimeMs + P
         * - delayOffsetMs + videoFrameDuration. The PlayerThread and the seek task move this
         * schedule through resume() and setDelayOffsetMs() while the thread runs.
         */
        private NanostreamPlayerImpl player;
        private MediaCodec codec = null;
        /**
         * stopRequested is volatile because other threads write it. stopAfterDrain lets the loop
         * keep releasing output until the decoder reports nothing more.
         */
        private volatile boolean stopRequested = false;
        private boolean stopAfterDrain = false;
        private long startTimeMs = 0L;
        /**
         * The pts in ms of the buffer dequeued most recently. It is set before that buffer's wait,
         * and getPosition() reports it.
         */
        private int lastPositionMs = 0;
        private long delayOffsetMs = 0;
        /**
         * False when the PlayerThread has no surface, so decoded frames are still released but
         * never rendered.
         */
        private Boolean renderEnabled = true;
        private Boolean paused = false;

        public VideoRenderThread(MediaCodec codec) {
            super();
            player = NanostreamPlayerImpl.this;
            this.codec = codec;
        }

        /**
         * Sets the start deadline before start(), so run() sees it from its first buffer. Each
         * thread object can be started only once, which is why the PlayerThread creates new render
         * threads instead of restarting them.
         */
        public final void startPlayback(long startTimeMs) {
            this.startTimeMs = startTimeMs;

            start();
        }

        public final void requestStop() {
            stopRequested = true;
        }

        /**
         * Makes the loop end at the next INFO_TRY_AGAIN_LATER instead of at once, so buffers that
         * are already decoded still get released.
         */
        public final void requestStopAtEnd() {
            stopAfterDrain = true;
        }

        public final int getPosition() {
            return lastPositionMs;
        }

        public final void pauseRendering() {
            paused = true;
        }

        /**
         * Installs the new deadline and offset before clearing paused, because the pause loop in
         * run() exits as soon as paused becomes false and the next wait then uses these values.
         */
        public final void resume(long startTimeMs, long delayOffsetMs) {
            this.startTimeMs = startTimeMs;
            this.delayOffsetMs = delayOffsetMs;
            paused = false;
        }

        public final void setRenderEnabled(boolean enabled) {
            renderEnabled = enabled;
        }

        public final void setDelayOffsetMs(long delayOffsetMs) {
            this.delayOffsetMs = delayOffsetMs;
        }

        @Override
        public final void run() {
            // The returned array is not kept. Video output reaches the surface through
            // releaseOutputBuffer(), so buffer contents are never read here.
            codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index = -1;

            while (!stopRequested && !Thread.interrupted()) {
                try {
                    // The 1000 µs timeout keeps the loop polling, so the stop and pause flags are
                    // checked about every millisecond. A failed dequeue is mapped to -1, the value
                    // of INFO_TRY_AGAIN_LATER, and so counts as no output.
                    index = codec.dequeueOutputBuffer(info, 1000);
                } catch (IllegalStateException e) {
                    index = -1;
                    Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to dequeue output buffer", e);
                }
                switch (index) {

                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logging.log(Logging.LogLevel.DEBUG, "RenderThreadVideo", "INFO_OUTPUT_BUFFERS_CHANGED");
                        codec.getOutputBuffers();
                        break;

                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Logging.log(Logging.LogLevel.DEBUG, "RenderThreadVideo", "New format " + codec.getOutputFormat());
                        break;

                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        // pass, wait for next output
                        if (stopAfterDrain) {
                            stopRequested = true;
                        }
                        break;

                    default:
                        Logging.log(Logging.LogLevel.WARN, "RenderThreadVideo", "Output Video:  " + info.presentationTimeUs / 1000);
                        // Example: the buffer time is 1000 ms and the session starts at T, so
                        // startTimeMs is T+1150; delayOffsetMs is 0 and videoFrameDuration is 40.
                        // A frame with pts 0 waits while 0 > now - T - 1150 - 40, so it is
                        // released at T+1190, and a frame with pts 40 at T+1230.
                        lastPositionMs = (int) (info.presentationTimeUs / 1000);

                        // Wait until the time for the frame is reached. With this we can present the data with the same speed as it was encoded.
                        while (!stopRequested && !paused && info.presentationTimeUs / 1000 > (System.currentTimeMillis() - startTimeMs + delayOffsetMs) - player.videoFrameDuration) {
                            try {
                                sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        try {
                            // The first buffer released after a seek, a buffering phase or a pause
                            // moves the player to STARTED with event 0 and clears seeking, which
                            // re-enables handling of status 207 in the fetch loop. Both render
                            // threads run this check, so whichever releases first makes the
                            // switch.
                            if (!paused && (player.playerState.equals(NanostreamPlayer.PlayerState.SEEKING)|| player.playerState.equals(PlayerState.BUFFERING) || player.playerState.equals(PlayerState.PAUSED))) {
                                player.playerState = PlayerState.STARTED;
                                postEvent(0, 0);

                                player.seeking = false;
                            }

                            // A pause ends the wait early, and the buffer that was waiting is then
                            // released without being rendered, so it is dropped.
                            codec.releaseOutputBuffer(index, renderEnabled && !paused);
                        } catch (IllegalStateException e) {
                            Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to release output buffer", e);
                        }
                        break;
                }

                // Wait while paused
                while(!stopRequested && paused) {
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // All decoded frames have been rendered, we can stop playing now
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Logging.log(Logging.LogLevel.DEBUG, "RenderThreadVideo", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    break;
                }
            }
        }
    }

    /*****************************************************************************************/
    final class AudioRenderThread extends Thread {
        /**
         * Drains decoded PCM from the audio codec, copies each buffer into a new array and writes
         * it to the AudioOutput. It then blocks until the buffer's time has come before dequeuing
         * the next one. Its schedule has the same form as the video thread's, but the PlayerThread
         * starts it at the buffer deadline itself rather than 150 ms later.
         */
        private NanostreamPlayerImpl player;
        private MediaCodec codec = null;
        private AudioOutput audioSink = null;
        private volatile boolean stopRequested = false;
        private boolean stopAfterDrain = false;
        private long startTimeMs = 0L;
        private long delayOffsetMs = 0;
        private Boolean paused = false;
        private int lastPositionMs = 0;

        public AudioRenderThread(MediaCodec codec, AudioOutput audioOutput) {
            super();
            player = NanostreamPlayerImpl.this;
            this.codec = codec;
            audioSink = audioOutput;
        }

        public final void startPlayback(long startTimeMs) {
            this.startTimeMs = startTimeMs;

            start();
        }

        public final void requestStop() {
            stopRequested = true;
        }

        public final void requestStopAtEnd() {
            stopAfterDrain = true;
        }

        public final int getPosition() {
            return lastPositionMs;
        }

        public final void pauseRendering() {
            paused = true;
        }

        public final void resume(long startTimeMs, long delayOffsetMs) {
            this.startTimeMs = startTimeMs;
            this.delayOffsetMs = delayOffsetMs;
            paused =  false;
        }

        @Override
        public final void run() {
            // Unlike the video thread, this thread keeps the array and replaces it on
            // INFO_OUTPUT_BUFFERS_CHANGED, because the default case reads buffer contents by
            // index.
            ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int index = -1;

            while (!stopRequested && !Thread.interrupted()) {
                try {
                    index = codec.dequeueOutputBuffer(info, 1000);
                } catch (IllegalStateException e) {
                    index = -1;
                    Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to dequeue output buffer", e);
                }

                switch (index) {

                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Logging.log(Logging.LogLevel.DEBUG, "RenderThreadAudio", "INFO_OUTPUT_BUFFERS_CHANGED");
                        codecOutputBuffers = codec.getOutputBuffers();
                        break;

                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat f = codec.getOutputFormat();
                        Logging.log(Logging.LogLevel.INFO, "RenderThreadAudio", "New audio format " + f);
                        if (null != f) {
                            // The codec's new output format goes to the sink. A null format is
                            // only logged, and the sink keeps its earlier setup.
                            audioSink.updateFormat(f);
                        } else {
                            Logging.log(Logging.LogLevel.ERROR, "RenderThreadAudio", "New audio format null");
                        }
                        break;

                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        // pass, wait for next output
                        if (stopAfterDrain) {
                            stopRequested = true;
                        }
                        break;

                    default:
                        ByteBuffer outputBuffer = codecOutputBuffers[index];
                        Logging.log(Logging.LogLevel.WARN, "RenderThreadAudio", "Output Audio: " + info.presentationTimeUs / 1000);
                        lastPositionMs = (int) (info.presentationTimeUs / 1000);
                        // info.size bytes are read from the buffer's current position. clear()
                        // afterwards resets position and limit before the buffer goes back to the
                        // codec. Empty buffers never reach writeAudio().
                        byte[] ret = new byte[info.size];
                        outputBuffer.get(ret);
                        outputBuffer.clear();
                        // The PCM is written before the wait below, so the wait paces the next
                        // dequeue rather than this write. Example: startTimeMs is T+1000, the
                        // delay is 0 and the frame duration is 40. A buffer with pts 0 holds the
                        // loop until T+1040, which is 150 ms before the video frame with the same
                        // pts, due at T+1190.
                        if (0 < ret.length) {
                            audioSink.writeAudio(ret,0, ret.length);
                        }

                        // Wait until the time for the frame is reached. With this we can present the data with the same speed as it was encoded.
                        while (!stopRequested && !paused && (info.presentationTimeUs / 1000) > (System.currentTimeMillis() - startTimeMs - player.videoFrameDuration) + delayOffsetMs) {
                            try {
                                sleep(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        try {
                            if (!paused && (player.playerState.equals(NanostreamPlayer.PlayerState.SEEKING) || player.playerState.equals(PlayerState.BUFFERING) || player.playerState.equals(PlayerState.PAUSED))) {
                                player.playerState = PlayerState.STARTED;
                                postEvent(0, 0);
                                player.seeking = false;
                            }

                            // Released with render set to false, because audio output is handled
                            // by the AudioOutput and not by a surface.
                            codec.releaseOutputBuffer(index, false);
                        } catch (IllegalStateException e) {
                            Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to release output buffer", e);
                        }

                        break;
                }

                // Wait while paused
                while(!stopRequested && paused) {
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                // All decoded frames have been rendered, we can stop playing now
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Logging.log(Logging.LogLevel.DEBUG, "RenderThreadAudio", "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                    break;
                }
            }
        }
    }

    /*****************************************************************************************/
    final class PlayerThread extends Thread {
        /**
         * Owns the native source, both decoders, the AudioOutput and the render threads for one
         * play session, or for repeated sessions in endless mode. It runs on its own thread, while
         * its public methods are called on other threads for pause, seek and surface changes.
         * videoLock and audioLock guard the decoders and staged packets against those calls.
         */
        private NanostreamPlayerImpl player;
        private Surface surface;
        private MediaCodec videoDecoder = null;
        private MediaCodec audioDecoder = null;

        private VideoRenderThread videoRenderThread = null;
        private AudioRenderThread audioRenderThread = null;

        private PlayerSettings settings;

        private boolean videoEnabled = true;
        private boolean audioEnabled = true;
        private volatile boolean stopRequested = false;
        /**
         * Filled by source.GetTrackFormat(). setSurface() also reads the video MIME type from
         * videoFormat to recreate the decoder.
         */
        private MediaFormat videoFormat = new MediaFormat();
        private MediaFormat audioFormat = new MediaFormat();
        /**
         * Set once a track's decoder is configured. The fetch loop only fetches and queues data
         * for a track whose flag is true, and setSurface() clears the video flag during a rebuild.
         */
        private boolean videoReady = false;
        private boolean audioReady = false;
        private ByteBuffer[] videoInputBuffers = null;
        private ByteBuffer[] audioInputBuffers = null;

        private AudioOutput audioSink;
        /**
         * One-packet staging buffers, each set up by init(1024 * 1024) and filled by GetData() and
         * GetTrackFormat(). A positive datasize means a packet is waiting to be queued, so the
         * loop fetches nothing new for that track until it has been queued.
         */
        private MediaData videoData = null;
        private MediaData audioData = null;
        private ReentrantLock videoLock = null;
        private ReentrantLock audioLock = null;
        private ReentrantLock metadataLock = null;
        private RTMPSource source = null;
        private Boolean pausable = false;
        private Boolean seekable = false;
        private Boolean paused = false;
        private int currentPositionMs = 0;
        /**
         * An absolute wall-clock time in ms: now plus the buffer time, set at session start, on
         * resume and on seek. Audio rendering starts at this deadline and video rendering 150 ms
         * after it.
         */
        private long bufferDeadlineMs = 0L;
        /**
         * The rebased position, in ms, used as the render threads' delay offset after a pause or
         * seek. setSurface() also applies it to a new video render thread.
         */
        private long positionMs = 0L;
        /**
         * Defaults until configureAudioDecoder() reads the track's sample rate and channel count.
         * These values size and configure the AudioTrack.
         */
        private int audioSampleRate = 44100;
        private int audioChannels = 2;
        /**
         * endlessMode repeats the whole session loop, noTimeout makes the track wait unbounded,
         * and requestStop() clears both. fatalError forces the source to be closed even in endless
         * mode.
         */
        private boolean endlessMode = false;
        private boolean noTimeout = false;
        private boolean fatalError = false;
        /**
         * Counts the packets queued since the last decoder reset. While it is zero, only config
         * data or an I-frame is accepted.
         */
        private long videoFramesQueued;

        /**
         * Keeps the same PlayerSettings object the player holds, so run() rounding the track
         * timeout also changes the player's settings.
         */
        public PlayerThread(Surface videoSurface, PlayerSettings playerSettings) {
            super();
            player = NanostreamPlayerImpl.this;
            if (null != videoSurface) {
                surface = videoSurface;
            } else {
                surface = null;
            }
            settings = playerSettings;
            videoLock = new ReentrantLock();
            audioLock = new ReentrantLock();
            metadataLock = new ReentrantLock();

            videoFramesQueued = 0L;

            videoData = new MediaData();
            videoData.init(1024 * 1024);
            audioData = new MediaData();
            audioData.init(1024 * 1024);
        }

        /**
         * A non-null reference equal to the current one returns at once. Otherwise the thread
         * stops and joins the video render thread, clears the staged video packet and releases the
         * decoder under videoLock. If a video MIME type is already known, it then configures a new
         * decoder for the surface and starts a new render thread with the session's deadline and
         * positionMs offset.
         */
        public final void setSurface(Surface newSurface) {

            if (surface != null && newSurface != null && surface == newSurface) {
                Logging.log(Logging.LogLevel.INFO,  "PlayerThread", "setSurface: Ignored due to same reference - Resize assumed");
                return;
            }

            surface = newSurface;

            if (videoRenderThread != null) {
                // Restart thread to set new surface
                if(surface == null) {
                    videoRenderThread.setRenderEnabled(false);
                }
                videoRenderThread.requestStop();
                try {
                    videoRenderThread.join();
                } catch (InterruptedException e) {
                    Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to join video render thread", e);
                }
                videoRenderThread = null;
            }
            // While this is false, the fetch loop skips video until a new decoder is in place.
            videoReady = false;

            videoLock.lock();
            try {
                // Resetting the count makes run() feed the new decoder config data or an I-frame
                // first, and drop packets until one of those arrives.
                videoFramesQueued = 0;
                if (null != videoData) {
                    videoData.datasize = 0;
                    if (null != videoData.buffer) {
                        videoData.buffer.clear();
                    }
                }

                if (videoDecoder != null) {
                    try {
                        videoDecoder.stop();
                    } catch (IllegalStateException e) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to stop video decoder", e);
                    }
                    if (videoDecoder != null) {
                        videoDecoder.release();
                    }
                    videoDecoder = null;
                }
            } finally {
                videoLock.unlock();
            }

            Surface createSurface = surface;
            String mime = videoFormat.getString(MediaFormat.KEY_MIME);
            if ((mime == null) || mime.isEmpty()) {
                return;
            }
            try {
                videoDecoder = MediaCodec.createDecoderByType(mime);
                videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                if (videoDecoder != null) {
                    videoDecoder.configure(videoFormat, surface, null, 0);
                    videoDecoder.start();
                    videoInputBuffers = videoDecoder.getInputBuffers();

                    videoRenderThread = player.new VideoRenderThread(videoDecoder);
                    if (videoRenderThread != null) {
                        if(paused) {
                            videoRenderThread.pauseRendering();
                        }
                        videoRenderThread.setDelayOffsetMs(positionMs);
                        videoRenderThread.setRenderEnabled((surface != null));
                        videoRenderThread.startPlayback(150L + bufferDeadlineMs);
                    }

                    videoReady = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Also clears endlessMode and noTimeout, so both the track wait loop and the outer
         * do-while end after the current pass.
         */
        public final void requestStop() {
            stopRequested = true;
            endlessMode = false;
            noTimeout = false;
        }

        private void markPaused() {
            paused = true;
        }

        public final void markUnpaused() {
            paused = false;
        }

        public final void setPositionMs(long ms) {
            positionMs = ms;
        }

        public final void setBufferDeadlineMs(long ms) {
            bufferDeadlineMs = ms;
        }

        /**
         * Asks the source for the video track format. Status 0 means a format was delivered, and
         * any other status makes the wait loop in run() retry after 100 ms. The decoder is only
         * configured here; run() starts it after the wait loop ends.
         */
        private int configureVideoDecoder() {
            int status = source.GetTrackFormat(TrackType.TRACK_VIDEO.value(), videoFormat, videoData);
            if (0 == status) {
                String mime = videoFormat.getString(MediaFormat.KEY_MIME);
                try {
                    videoDecoder = MediaCodec.createDecoderByType(mime);
                    videoFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    videoDecoder.configure(videoFormat, surface, null, 0);
                    videoReady = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return  status;
        }

        /**
         * Reads the sample rate and channel count from the track format. It copies the codec
         * config bytes that GetTrackFormat() left in audioData into a fresh buffer set as csd-0,
         * then configures the decoder without a surface. audioData is cleared before the fetch
         * loop starts, so these bytes are never queued as a packet.
         */
        private int configureAudioDecoder() {
            int status = source.GetTrackFormat(TrackType.TRACK_AUDIO.value(), audioFormat, audioData);
            if (0 == status) {
                String mime = audioFormat.getString(MediaFormat.KEY_MIME);
                audioSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                audioChannels = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                if (0 < audioData.datasize) {
                    // Pass the codec config data of the track to the decoder as csd-0
                    ByteBuffer csd = ByteBuffer.allocate(audioData.datasize);
                    csd.clear();
                    int offset = audioData.buffer.arrayOffset();
                    csd.put(audioData.buffer.array(), offset, audioData.datasize);
                    csd.rewind();
                    audioFormat.setByteBuffer("csd-0", csd);
                }
                try {
                    audioDecoder = MediaCodec.createDecoderByType(mime);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    audioReady = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return  status;
        }

        /**
         * Each pass of the do-while is one session: create the source if needed, Init it, wait for
         * track formats, start the decoders and render threads, loop over packets until a stop or
         * end of stream, then tear everything down. Endless mode repeats passes on the same source
         * unless a fatal status has arrived.
         */
        @Override
        public final void run() {
            int ret;
            long now = 0;
            stopRequested = false;
            paused = false;
            videoFramesQueued = 0;
            videoReady = false;
            audioReady = false;
            audioSampleRate = 44100;
            audioChannels = 2;
            endlessMode = settings.getEndlessMode();

            // The timeout is rounded up to a multiple of 100 ms and turned into a count of 100 ms
            // waits: 250 becomes 300 and three waits. A value of 0 or less sets noTimeout and a
            // count of 1, which never runs out because the counter then does not advance.
            noTimeout = (settings.getTrackTimeout() <= 0);
            if (0 < (settings.getTrackTimeout() % 100)) {
                settings.setTrackTimeout(settings.getTrackTimeout() + (100 - (settings.getTrackTimeout() % 100)));
            }
            int timeout = (int) (settings.getTrackTimeout() / 100);
            if (timeout <= 0) {
                timeout = 1;
            }

            do {
                // Configure RTMP source
                if (null == source) {
                    // Created once per thread and reused across endless passes. Only fatalError or
                    // the end of endless mode closes and clears it.
                    source = new RTMPSource();
                    int status;

                    if (logSettings != null) {
                        status = source.Create(settings.getLicense(), logSettings.getFolder() + logSettings.getFileName(),
                                logSettings.getNativeLevel(), logSettings.getMaxSize());
                    } else {
                        status = source.Create(settings.getLicense(), "", 0, 0);
                    }
                    // A non-zero create status is posted with subsystem 3 and the status as its
                    // code, and a stop is requested.
                    if (0 != status) {
                        postEvent(3, status);
                        Logging.log(Logging.LogLevel.ERROR, "PlayerThread", "RTMPSource Init failed with code: " + status + " - " + nanoResults.GetDescription(status));
                        requestStop();
                    }
                }

                // Init runs on every pass, including endless repeats on the same source object.
                int status = source.Init(settings.getUrl(), settings.getStreamname(), true, true, settings.getAuthUsername(), settings.getAuthPassword());

                if (0 != status) {
                    postEvent(3, status);
                    Logging.log(Logging.LogLevel.ERROR, "PlayerThread", "RTMPSource Init failed with code: " + status + " - " + nanoResults.GetDescription(status));
                    requestStop();
                }

                videoEnabled = settings.getVideoPlayback();
                audioEnabled = settings.getAudioPlayback();

                boolean videoPending = videoEnabled;
                boolean audioPending = audioEnabled;

                videoReady = false;
                audioReady = false;

                // Both statuses start at 8. A track keeps calling its configure method every 100
                // ms until it returns 0 or the wait ends. If both values are still 8 afterwards,
                // because a track was disabled or returned 8, the pass counts as having no tracks.
                int videoTrackConfigStatus = 8;
                int audioTrackConfigStatus = 8;

                // The wait counter only advances when a track timeout is set
                for (int wait = 0;  (wait < timeout && (videoPending || audioPending) && !stopRequested ); ) {
                    if (!noTimeout) {
                        wait++;
                    }

                    // A track counts as pending only while enabled and not yet configured. When
                    // both tracks are configured, the loop exits without waiting for the count to
                    // run out.
                    if (videoEnabled && videoTrackConfigStatus != 0) {
                        videoTrackConfigStatus = configureVideoDecoder();
                        if (0 == videoTrackConfigStatus) {
                            videoPending = false;
                        }
                    }

                    if (audioEnabled && audioTrackConfigStatus != 0) {
                        audioTrackConfigStatus = configureAudioDecoder();
                        if (0 == audioTrackConfigStatus) {
                            audioPending = false;
                        }
                    }

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Stop called => No tracks are active
                if (stopRequested) {
                    audioReady = false;
                    videoReady = false;
                }

                // Neither track delivered a format
                if (videoTrackConfigStatus == 8 && audioTrackConfigStatus == 8) {
                    // Inside a do-while, continue jumps to the while (endlessMode) test, so the
                    // pass restarts at Init without tearing anything down. Outside endless mode,
                    // the player reports STOPPED with event 6 and the thread ends.
                    if(endlessMode) {
                        continue;
                    } else {
                        player.playerState = PlayerState.STOPPED;
                        postEvent(0, 6);
                        stopRequested = true;
                    }
                } else {
                    // Duration and the seek and pause abilities are read once per pass. A CanSeek
                    // or CanPause status of 0 means the ability is available.
                    player.duration = source.GetDuration();
                    seekable = (0 == source.CanSeek());
                    pausable = (0 == source.CanPause());
                    if (videoReady) {
                        player.videoFormat = videoFormat;
                        Logging.log(Logging.LogLevel.INFO, "PlayerThread", "Video Format : " + player.videoFormat);
                        postEvent(0, 7);
                    }
                    if (audioReady) {
                        player.audioFormat = audioFormat;
                        Logging.log(Logging.LogLevel.INFO, "PlayerThread", "Audio Format : " + player.audioFormat);
                        postEvent(0, 8);
                    }
                }

                // Decoders configured during the wait loop are started only here, after the stop
                // check has had a chance to clear the ready flags.
                if (videoReady) {
                    videoDecoder.start();
                    try {
                        this.videoInputBuffers = videoDecoder.getInputBuffers();
                    } catch (IllegalStateException e) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to get input buffer", e);
                    }
                    videoRenderThread = player.new VideoRenderThread(videoDecoder);
                }
                if (audioReady) {
                    // A channel count of 1 selects mono, and any other count selects stereo.
                    int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;

                    if (this.audioChannels != 1) {
                        channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
                    } else {
                        channelConfig = AudioFormat.CHANNEL_OUT_MONO;
                    }

                    // The AudioTrack gets twice the platform minimum buffer for this rate, channel
                    // layout and 16-bit PCM.
                    int audioTrackBufferSize = 2 * AudioTrack.getMinBufferSize(this.audioSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);

                    Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "Min Audio Buffer Size SampleRate * ChannelCount * 2 (PCM 16 Bit) * 2: " + this.audioSampleRate + " * " + this.audioChannels + " * 4 = " + audioTrackBufferSize + "byte => 200 ms Buffer");

                    audioSink = new AudioOutput(
                            player,
                            AudioManager.STREAM_MUSIC,
                            this.audioSampleRate,
                            channelConfig,
                            AudioFormat.ENCODING_PCM_16BIT,
                            audioTrackBufferSize,
                            AudioTrack.MODE_STREAM
                    );
                    audioSink.play();

                    audioDecoder.start();
                    try {
                        this.audioInputBuffers = audioDecoder.getInputBuffers();
                    } catch (IllegalStateException e) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to get intput buffer", e);
                    }
                    audioRenderThread = player.new AudioRenderThread(audioDecoder, audioSink);
                }

                new MediaCodec.BufferInfo();
                // Example: with a buffer time of 1000 ms at time T, audio rendering starts at
                // T+1000 and video at T+1150.
                now = System.currentTimeMillis();
                bufferDeadlineMs = now + settings.getBufferTimeMs();

                if (videoReady && videoRenderThread != null) {
                    // Video rendering starts 150 ms after the buffer deadline
                    if (!videoRenderThread.isAlive()) {
                        videoRenderThread.startPlayback(150L + bufferDeadlineMs);
                    } else {
                        videoRenderThread.resume(150L + bufferDeadlineMs, 0);
                    }
                }
                if (audioReady && audioRenderThread != null) {
                    audioRenderThread.startPlayback(bufferDeadlineMs);
                }

                // Clears the staging buffers so that config bytes left by GetTrackFormat() are not
                // sent to the decoders as media.
                videoData.buffer.clear();
                videoData.datasize = 0;
                audioData.buffer.clear();
                audioData.datasize = 0;

                boolean EOS = false;
                byte frameState = 0;
                // Each iteration polls metadata, then handles at most one video packet and one
                // audio packet, then fixes the timestamp offset once a first packet has been seen.
                // While paused, the loop sleeps 1 ms per iteration, discards staged packets and
                // fetches nothing.
                while (!stopRequested && !Thread.interrupted()) {
                    boolean pausedNow = paused;
                    if (pausedNow) {
                        try {
                            sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // After end of stream, all work is skipped and the loop leaves at the EOS
                    // check below.
                    if (false == EOS) {
                        metadataLock.lock();
                        try {
                            // Polled on every iteration. Listeners are called on this thread only
                            // when the string changes and is not empty, and they receive null when
                            // it is not valid JSON.
                            String newMetadata = source.GetMetaData();
                            if (!player.metadata.equals(newMetadata)) {
                                player.metadata = newMetadata;
                                if (!player.metadata.isEmpty()) {
                                    JSONObject json = null;

                                    try {
                                        json = new JSONObject(player.metadata);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    for (MetadataListener listener : player.metadataListeners) {
                                        listener.onMetadata(json);
                                    }
                                }
                            }
                        } finally {
                            metadataLock.unlock();
                        }

                        videoLock.lock();
                        try {
                            if (videoReady) {
                                // A staged packet is discarded during a pause, because
                                // resumePlayback() flushes the decoders and starts over from the
                                // resume position.
                                if (pausedNow) {
                                    videoData.datasize = 0;
                                }
                                boolean ready = videoData.datasize > 0;
                                if (!ready && !pausedNow) {

                                    // Status 0 delivers a packet, and 206, 207 and 10 end this
                                    // pass. Any other status leaves ready false, and the fetch is
                                    // tried again on the next iteration.
                                    ret = source.GetData(TrackType.TRACK_VIDEO.value(), videoData);
                                    if (0 == ret) {
                                        ready = (videoData.datasize > 0);
                                        // Example: the first video dts is 5000 and the first audio
                                        // dts is 4980. Both first packets go out with timestamp 0,
                                        // the offset becomes 4980, and a later video packet with
                                        // dts 5040 is sent with 60.
                                        if (player.firstTimestampPending) {
                                            player.firstVideoTimestamp = videoData.dts;
                                            videoData.pts = 0;
                                            videoData.dts = 0;
                                        } else {
                                            videoData.pts -= player.timestampOffset;
                                            videoData.dts -= player.timestampOffset;
                                        }
                                        // The first video packet after the rebase supplies
                                        // videoFrameDuration from its rebased dts, 60 in the
                                        // example above. Setting ready to false only delays it by
                                        // one iteration: its datasize stays positive, so the next
                                        // iteration queues it without fetching.
                                        if(player.frameDiffPending)
                                        {
                                            player.frameDiffPending = false;
                                            player.videoFrameDuration = videoData.dts;
                                            Logging.log(Logging.LogLevel.DEBUG,  "PlayerThread", "Diff between 1 and 2 video frame : " + Long.toString(player.videoFrameDuration));
                                            ready = false;
                                        }

                                    } else if (206 == ret) {
                                        // Status 206 reports STOPPED with event 6 and ends the
                                        // pass after the render threads drain.
                                        player.playerState = PlayerState.STOPPED;
                                        postEvent(0, 6);
                                        Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "RTMPSource GetData failed with code: " + ret + " - " + nanoResults.GetDescription(ret));
                                        EOS = true;
                                    } else if (207 == ret && !player.seeking) {

                                        // Status 207, outside a seek, clears the source's AV
                                        // config, posts event 5 only on the first report and marks
                                        // PLAYBACKCOMPLETED. During a seek this branch is skipped,
                                        // and the fetch is tried again on the next iteration.
                                        source.ClearAVConfig();
                                        if (!player.playerState.equals(PlayerState.PLAYBACKCOMPLETED)) {
                                            postEvent(0, 5);
                                        }

                                        player.playerState = PlayerState.PLAYBACKCOMPLETED;
                                        Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "RTMPSource GetData failed with code: " + ret + " - " + nanoResults.GetDescription(ret));
                                        EOS = true;
                                    } else if (10 == ret) {
                                        // Status 10 reports STOPPED with event 2 and ends the
                                        // pass.
                                        player.playerState = PlayerState.STOPPED;
                                        postEvent(0, 2);
                                        Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "RTMPSource GetData failed with code: " + ret + " - " + nanoResults.GetDescription(ret));
                                        // Fatal: the source is closed even in endless mode
                                        EOS = true;
                                        fatalError = true;
                                    }
                                }
                                boolean isRefFrame = true;
                                try {
                                    // Runs only when a dropping mode is set and the packet is
                                    // longer than 4 bytes. The scan stops at the first 00 00 01
                                    // start code whose H.264 NAL type is SPS (7), PPS (8), IDR (5)
                                    // or non-IDR slice (1). After an SPS, the following byte is
                                    // kept in frameState for later packets of this pass. Example:
                                    // header byte 0x41 gives type 1 and upper bits 2, a reference
                                    // frame; 0x01 gives upper bits 0, a non-reference frame.
                                    if((NanostreamPlayer.FrameDroppingMode.DROP_NO_FRAMES != player.getFrameDroppingMode()) && ready && 4 < videoData.datasize) {

                                        int offset = videoData.buffer.arrayOffset();
                                        byte[] buffer =  videoData.buffer.array();

                                        // The bound stops 5 bytes before the end, so buffer[i+4]
                                        // stays inside the packet.
                                        for (int i = offset; i < offset + videoData.datasize - 5; i++)
                                        {
                                            if ( buffer[i] == 0 && buffer[i+1] == 0 && 0x01 == buffer[i+2])
                                            {
                                                byte naluType = (byte) (((buffer[i + 3] & ~0x1F) >> 5));
                                                byte nalUnit = (byte) (buffer[i + 3] & 0x1F);
                                                if(0x07 == nalUnit || 0x08 == nalUnit || 0x05 == nalUnit)           {
                                                    if(0x07 == nalUnit)
                                                    {
                                                        frameState = buffer[i+4];
                                                    }
                                                    break;
                                                } else if(0x01 == nalUnit) {
                                                    /* Non reference = 00b, any other value is a reference */
                                                    isRefFrame = 0 != naluType;
                                                    // DROP_UNREFERENCED_P_FRAMES drops only when the
                                                    // last SPS seen carried 0x42.
                                                    // DROP_ALL_UNREFERENCED_FRAMES drops every
                                                    // non-reference slice, whatever frameState holds.
                                                    if(!isRefFrame && ((0x42 == frameState && NanostreamPlayer.FrameDroppingMode.DROP_UNREFERENCED_P_FRAMES == player.getFrameDroppingMode())
                                                            || NanostreamPlayer.FrameDroppingMode.DROP_ALL_UNREFERENCED_FRAMES == player.getFrameDroppingMode()))
                                                    {
                                                        // 0x42 is the Baseline profile id
                                                        Logging.log(Logging.LogLevel.WARN,  "PlayerThread", "Drop video data non reference: " + videoData.pts + " , " + videoData.datasize);
                                                        videoData.datasize = 0;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    // A failure while scanning is only logged, and the packet is
                                    // queued unchanged.
                                    Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "Failed to check frame type: " + videoData.pts + " , " + videoData.datasize);
                                }

                                if (ready && (videoData.datasize > 0)) {
                                    // After a reset, a packet that is neither config data nor an
                                    // I-frame is dropped, until one of those starts the decoder.
                                    if (0 < videoFramesQueued || videoData.config || videoData.frameType == FrameType.FRAME_I) {
                                        if(0 >= videoFramesQueued) { Logging.log(Logging.LogLevel.WARN,  "PlayerThread", "First video data after reset: " + videoData.pts + " , " + videoData.datasize); }

                                        int inputBufferID = -1;
                                        try {
                                            // When no input buffer frees up within 1000 µs, the
                                            // packet stays staged with datasize still positive. It
                                            // is retried on the next iteration, and no new video
                                            // data is fetched in the meantime.
                                            inputBufferID = videoDecoder.dequeueInputBuffer(1000);
                                        } catch (IllegalStateException e) {
                                            inputBufferID = -1;
                                            Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to dequeue input buffer", e);
                                        }

                                        if (inputBufferID >= 0) {
                                            ByteBuffer inputBuffer = videoInputBuffers[inputBufferID];

                                            int offset = videoData.buffer.arrayOffset();
                                            byte[] buffer =  videoData.buffer.array();

                                            inputBuffer.clear();
                                            inputBuffer.put(buffer, offset, videoData.datasize);

                                            Logging.log(Logging.LogLevel.WARN,  "PlayerThread", "Input Video: " + videoData.pts + " , " + videoData.datasize);

                                            // The pts in ms is multiplied by 1000 because the
                                            // codec takes microseconds. The flags are 0 for every
                                            // packet, config data included.
                                            videoDecoder.queueInputBuffer(inputBufferID, 0, videoData.datasize, videoData.pts * 1000L, 0);
                                            videoFramesQueued++;

                                            videoData.datasize = 0;
                                        }
                                    } else {
                                        Logging.log(Logging.LogLevel.WARN,  "PlayerThread", "Drop video data after reset: " + videoData.pts + " , " + videoData.datasize);
                                        videoData.datasize = 0;
                                    }
                                }
                            }
                        } finally {
                            videoLock.unlock();
                        }

                        audioLock.lock();
                        try {
                            if (audioReady) {
                                if (pausedNow) {
                                    audioData.datasize = 0;
                                }

                                // Audio follows the same staging, rebasing and status handling as
                                // video, but without frame-type checks, the reset rule or
                                // frame-duration capture.
                                boolean ready = (audioData.datasize > 0);

                                if (!ready && !pausedNow) {
                                    ret = source.GetData(TrackType.TRACK_AUDIO.value(), audioData);
                                    if (0 == ret) {
                                        ready = (audioData.datasize > 0);

                                        if (player.firstTimestampPending) {
                                            player.firstAudioTimestamp = audioData.dts;
                                            audioData.pts = 0;
                                            audioData.dts = 0;
                                        } else {
                                            audioData.pts -= player.timestampOffset;
                                            audioData.dts -= player.timestampOffset;
                                        }
                                    } else if (206 == ret) {
                                        player.playerState = PlayerState.STOPPED;
                                        if (!videoReady) {
                                            // Only reported here when there is no video track
                                            postEvent(0, 6);
                                        }
                                        Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "RTMPSource GetData failed with code: " + ret + " - " + nanoResults.GetDescription(ret));

                                        EOS = true;
                                    } else if (207 == ret && !player.seeking) {
                                        if (!player.playerState.equals(PlayerState.PLAYBACKCOMPLETED)) {
                                            postEvent(0, 5);
                                        }
                                        player.playerState = PlayerState.PLAYBACKCOMPLETED;
                                        Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "RTMPSource GetData failed with code: " + ret + " - " + nanoResults.GetDescription(ret));

                                        EOS = true;
                                    } else if (10 == ret) {
                                        player.playerState = PlayerState.STOPPED;
                                        if (!videoReady) {
                                            postEvent(0, 2);
                                        }
                                        Logging.log(Logging.LogLevel.ERROR,  "PlayerThread", "RTMPSource GetData failed with code: " + ret + " - " + nanoResults.GetDescription(ret));
                                        // Fatal: the source is closed even in endless mode
                                        EOS = true;
                                        fatalError = true;
                                    }
                                }

                                // As with video, a packet with no free input buffer stays staged
                                // and blocks further audio fetches until it is queued.
                                if (ready && (audioData.datasize > 0)) {
                                    int inputBufferID = -1;
                                    try {
                                        inputBufferID = audioDecoder.dequeueInputBuffer(1000);
                                    } catch (IllegalStateException e) {
                                        inputBufferID = -1;
                                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to dequeue input buffer", e);
                                    }

                                    if (inputBufferID >= 0) {
                                        ByteBuffer inputBuffer = audioInputBuffers[inputBufferID];

                                        int offset = audioData.buffer.arrayOffset();
                                        byte[] buffer =  audioData.buffer.array();

                                        inputBuffer.clear();
                                        inputBuffer.put(buffer, offset, audioData.datasize);

                                        Logging.log(Logging.LogLevel.WARN,  "PlayerThread", "Input Audio: " + audioData.pts + " , " + audioData.datasize);
                                        try {
                                            audioDecoder.queueInputBuffer(inputBufferID, 0, audioData.datasize, audioData.pts * 1000L, 0);
                                        } catch (IllegalStateException e) {
                                            Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to queue input buffer", e);
                                        }

                                        audioData.datasize = 0;
                                    }
                                }
                            }
                        } finally {
                            audioLock.unlock();
                        }

                        // The offset is fixed in the first iteration where either track has
                        // delivered a packet. A track that has not delivered stays at MAX_VALUE,
                        // so the offset becomes the other track's first dts. frameDiffPending then
                        // sends the next video packet into videoFrameDuration.
                        if (player.firstTimestampPending && (player.firstVideoTimestamp != Long.MAX_VALUE || player.firstAudioTimestamp != Long.MAX_VALUE)) {
                            player.firstTimestampPending = false;
                            player.frameDiffPending = true;
                            player.timestampOffset = Math.min(player.firstVideoTimestamp, player.firstAudioTimestamp);
                            Logging.log(Logging.LogLevel.INFO, "PlayerThread", "First Video timestamp: " + player.firstVideoTimestamp + " ms");
                            Logging.log(Logging.LogLevel.INFO, "PlayerThread", "First Audio timestamp: " + player.firstAudioTimestamp + " ms");
                            Logging.log(Logging.LogLevel.INFO, "PlayerThread", "Timestamp offset: " + player.timestampOffset + " ms");
                        }

                    }

                    if (EOS) {
                        break;
                    }
                }

                // Stop render threads
                if (videoRenderThread != null) {
                    // On end of stream, the render threads drain what the decoder still holds
                    // before exiting. On a stop request, they exit at once. Each join blocks this
                    // thread until that render loop returns.
                    if (EOS) {
                        videoRenderThread.requestStopAtEnd();
                    } else {
                        videoRenderThread.requestStop();
                    }
                    try {
                        videoRenderThread.join();
                    } catch (InterruptedException e) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to join video render thread", e);
                    }
                    videoRenderThread = null;
                }
                if (audioRenderThread != null) {
                    if (EOS) {
                        audioRenderThread.requestStopAtEnd();
                    } else {
                        audioRenderThread.requestStop();
                    }
                    try {
                        audioRenderThread.join();
                    } catch (InterruptedException e) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to join audio render thread", e);
                    }
                    audioRenderThread = null;
                }

                // The source is closed and released when not in endless mode or after a fatal
                // status. Otherwise the next endless pass reuses it.
                if ((!endlessMode || fatalError) && source != null) {
                    source.Close();
                    source.Release();
                    source = null;
                }

                // The decoders are stopped only after both render threads have been joined, so no
                // render loop is still dequeuing from them.
                releaseVideoDecoder();
                releaseAudioDecoder();

                if (audioSink != null) {
                    audioSink.stop();
                    audioSink.release();
                    audioSink = null;
                }

                // The staging buffers are emptied so that a following endless pass starts with no
                // packet pending.
                if (videoData != null) {
                    videoData.datasize = 0;
                    if (videoData.buffer != null) {
                        videoData.buffer.clear();
                    }
                }
                if (audioData != null) {
                    audioData.datasize = 0;
                    if (audioData.buffer != null) {
                        audioData.buffer.clear();
                    }
                }
            }
            while (endlessMode);
        }

        /**
         * Runs under videoLock, the lock the seek task and resumePlayback() take to flush. Stop
         * and release failures are only logged, and the reference is cleared either way.
         */
        private void releaseVideoDecoder() {
            videoLock.lock();
            try {
                if (videoDecoder != null) {
                    try {
                        videoDecoder.stop();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to stop video decoder");
                    }
                    try {
                        videoDecoder.release();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to release video decoder");
                    }
                    videoDecoder = null;
                }
            } finally {
                videoLock.unlock();
            }
        }

        /**
         * Runs under audioLock, the lock the seek task takes to flush audio. Failures are only
         * logged, and the reference is cleared either way.
         */
        private void releaseAudioDecoder() {
            audioLock.lock();
            try {
                if (audioDecoder != null) {
                    try {
                        audioDecoder.stop();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to stop audio decoder");
                    }
                    try {
                        audioDecoder.release();
                    } catch (Exception e) {
                        Logging.log(Logging.LogLevel.WARN, "PlayerThread", "Failed to release audio decoder");
                    }
                    audioDecoder = null;
                }
            } finally {
                audioLock.unlock();
            }
        }

        public final Boolean isSeekable() {
            return seekable;
        }

        /**
         * Runs only when the source is seekable, no seek is in progress and playback is not
         * paused. It pauses the fetch loop and both render threads, moves to SEEKING with event 9
         * and passes the position to an AsyncTask. The caller then sleeps 250 ms, and true means
         * the seek was started, not that the source accepted it.
         */
        public final Boolean seek(int positionMs) {
            Boolean status = false;
            if (seekable && !player.seeking && !paused) {
                if (null != source) {
                    Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "SeekTo: " + positionMs + " ms");
                    markPaused();
                    if (videoRenderThread != null) {
                        videoRenderThread.pauseRendering();
                    }
                    if (audioRenderThread != null) {
                        audioRenderThread.pauseRendering();
                    }

                    player.seeking = true;
                    player.playerState = NanostreamPlayer.PlayerState.SEEKING;
                    postEvent(0, 9);
                    new Seek().execute(new Integer[]{positionMs});

                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    status = true;
                }
            }
            return status;
        }

        /**
         * The background half of seek(). It performs the source seek, flushes both decoders under
         * their locks, then sets a new buffer deadline and position offset on the render threads
         * and unpauses the fetch loop. The render threads stay paused until resume() clears their
         * flag.
         */
        public class Seek extends AsyncTask{

            public Seek(){
                super();
            }
            @Override
            protected Object doInBackground(Object[] params) {
                return seekInBackground((Integer[]) params);
            }

            private Boolean seekInBackground(Integer... positionMs) {
                Boolean status = false;
                if (null != source) {

                    int newPositionMs = positionMs[0];
                    int ret = source.Seek(newPositionMs);
                    videoLock.lock();
                    try {
                        if (videoDecoder != null) {
                            try {
                                videoDecoder.flush();
                            } catch (IllegalStateException e) {
                                Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to flush video decoder", e);
                            }
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } finally {
                        videoLock.unlock();
                    }

                    audioLock.lock();
                    try {
                        if (audioDecoder != null) {
                            try {
                                audioDecoder.flush();
                            } catch (IllegalStateException e) {
                                Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to flush audio decoder", e);
                            }
                        }
                    } finally {
                        audioLock.unlock();
                    }

                    // Example: a seek to 30000 ms with a buffer time of 500 at time T. Video
                    // resumes with start T+650 and offset 30000, so a frame with rebased pts 30000
                    // and a frame duration of 40 is released at T+690, and audio at the same pts
                    // is paced to T+540.
                    long setPositionMs = System.currentTimeMillis() + settings.getBufferTimeMs();

                    setBufferDeadlineMs(setPositionMs);
                    setPositionMs((long) newPositionMs);

                    if (videoRenderThread != null) {
                        // Video rendering starts 150 ms after the buffer deadline
                        videoRenderThread.resume(150L + setPositionMs, newPositionMs);
                    }

                    if (audioRenderThread != null) {
                        audioRenderThread.resume(setPositionMs, newPositionMs);
                    }
                    markUnpaused();

                    // The result is true only when source.Seek() returned 0. seek() does not read
                    // this result.
                    if (ret == 0) {
                        status = true;
                    }
                }
                return status;
            }
        }

        public final Boolean isPausable() {
            return pausable;
        }

        /**
         * Marks paused first, so the fetch loop stops fetching. It then takes the position from
         * the last buffer a render thread handled, tells the source to pause at that time and
         * freezes both render threads. The position is kept for resumePlayback().
         */
        public final void pausePlayback() {
            markPaused();
            final int pausePositionMs = getPosition();
            if (null != source) {
                source.PauseTime(pausePositionMs);
            }
            if (videoRenderThread != null) {
                videoRenderThread.pauseRendering();
            }
            if (audioRenderThread != null) {
                audioRenderThread.pauseRendering();
            }
            player.playerState = NanostreamPlayer.PlayerState.PAUSED;
            postEvent(0, 10);
            setPositionMs((long) pausePositionMs);
            Logging.log(Logging.LogLevel.DEBUG,  "PlayerThread", "Pause Time : " + pausePositionMs );
        }

        /**
         * Tells the source to resume at the stored position, flushes both decoders and sets a new
         * buffer deadline. The render threads get that position as their offset, so pts continue
         * from it. Example: paused at 12000 with a buffer time of 300 and resumed at T, a video
         * frame with pts 12000 and a frame duration of 40 goes out at T+490.
         */
        public final void resumePlayback() {
            final long resumePositionMs = positionMs;
            if (null != source) {
                source.UnpauseTime(resumePositionMs);
            }
            videoLock.lock();
            try {
                if (videoDecoder != null) {
                    try {
                        videoDecoder.flush();
                    } catch (IllegalStateException e) {
                        Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to flush video decoder", e);
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                videoLock.unlock();
            }

            if (audioDecoder != null) {
                try {
                    audioDecoder.flush();
                } catch (IllegalStateException e) {
                    Logging.log(Logging.LogLevel.WARN, getClass().getCanonicalName(), "Wasn't able to flush audio decoder", e);
                }
            }

            final int bufferTimeMs = settings.getBufferTimeMs();
            final long setPositionMs = System.currentTimeMillis() + bufferTimeMs;
            setBufferDeadlineMs(setPositionMs);
            Logging.log(Logging.LogLevel.DEBUG, "PlayerThread", "Resume: " + resumePositionMs + " ms");
            // With a positive buffer time, the player reports BUFFERING with event 4 until a
            // render thread releases a buffer and reports STARTED. With zero, the state stays
            // PAUSED until that release.
            if(bufferTimeMs > 0)
            {
                player.playerState = NanostreamPlayer.PlayerState.BUFFERING;
                postEvent(0, 4);
            }

            if (videoRenderThread != null) {
                // Video rendering starts 150 ms after the buffer deadline
                videoRenderThread.resume(150L + setPositionMs, resumePositionMs);
            }
            if (audioRenderThread != null) {
                audioRenderThread.resume(setPositionMs, resumePositionMs);
            }
            markUnpaused();
        }

        /**
         * Prefers the video thread's position and falls back to audio. When neither thread exists,
         * it returns the last value read.
         */
        public final int getPosition() {
            if (videoRenderThread != null) {
                currentPositionMs = videoRenderThread.getPosition();
            } else if (audioRenderThread != null) {
                currentPositionMs =  audioRenderThread.getPosition();
            }
            return currentPositionMs;
        }
    }
}
