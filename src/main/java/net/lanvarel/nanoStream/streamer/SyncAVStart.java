/*
 * Records when audio and video capture started and reports one stream start time chosen by the
 * stream type. The video time is set once until cleared, under a lock shared with clearStartTime,
 * while the audio time takes the current time on each call. The availability flags are plain
 * values set and read by callers.
 */
package net.lanvarel.nanoStream.streamer;

import java.util.concurrent.locks.ReentrantLock;

public class SyncAVStart {
    private boolean audioDataAvailable = false;
    private boolean videoDataAvailable = false;
    private StreamType streamType = StreamType.AV;
    private long audioStartTime = 0;
    private long videoStartTime = 0;
    private ReentrantLock lock = new ReentrantLock();

    public void setAudioDataAvailable(boolean audioDataAvailable) {
        this.audioDataAvailable = audioDataAvailable;
    }

    public void setVideoDataAvailable(boolean videoDataAvailable) {
        this.videoDataAvailable = videoDataAvailable;
    }

    public void setStartTimeVideo() {
        lock.lock();
        try {
            // Zero means unset, so only the first call after construction or clearStartTime
            // records a time and later calls keep it.
            if (videoStartTime == 0)
                videoStartTime = System.currentTimeMillis();
        } finally {
            lock.unlock();
        }
    }

    public void setStartTimeAudio() {
        audioStartTime = System.currentTimeMillis();
    }

    public boolean isAudioDataAvailable() {
        return audioDataAvailable;
    }

    public boolean isVideoDataAvailable() {
        return videoDataAvailable;
    }

    public long getStartTime() {
        long retTime;
        switch (streamType) {
            case AV:
                // The earlier of the two wins: video 1000 and audio 1200 gives 1000, but if audio
                // is still 0 the result is 0.
                retTime = Math.min(videoStartTime, audioStartTime);
                break;
            case AudioOnly:
                retTime = audioStartTime;
                break;
            case VideoOnly:
                retTime = videoStartTime;
                break;
            default:
                retTime = Math.min(videoStartTime, audioStartTime);
                break;
        }

        return retTime;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    /**
     * Resetting both to zero lets the next setStartTimeVideo record a fresh time.
     */
    public void clearStartTime() {
        lock.lock();
        try {
            audioStartTime = 0;
            videoStartTime = 0;
        } finally {
            lock.unlock();
        }
    }

    public enum StreamType {
        AV(0),
        AudioOnly(1),
        VideoOnly(2);

        /**
         * The int given to each constant is not kept by this constructor.
         */
        StreamType(int value) {}
    }
}
