package net.dortavo.rtmp.jni;

import java.nio.ByteBuffer;

import net.lanvarel.nanoStream.streamer.FrameType;
import net.lanvarel.nanoStream.streamer.TrackType;

/**
 * The MediaData class contains the buffer and the properties of the video and audio data used by the nanoRTMP Source.
 */
public class MediaData {
    /**
     * Media specific data.
     */
    public ByteBuffer buffer;
    /**
     * The size of the data.
     */
    public int datasize;
    /**
     * The presentation timestamp of data.
     */
    public long pts;
    /**
     * The decoding timestamp of the data.
     */
    public long dts;
    /**
     * The duration of the data.
     */
    public long duration;
    /**
     * Flag indicating a configuration frame.
     */
    public boolean config;
    /**
     * Flag indicating the data as pre-roll frames
     */
    public boolean preroll;
    /**
     * The type of the data.
     */
    public FrameType frameType;
    /**
     * The track type of the data.
     */
    public TrackType trackType;

    /**
     * Creates a new instance of the MediaData.
     */
    public MediaData() {
        // Ensures a new instance starts in the same state that reset() produces, not with Java's
        // default null enums.
        reset();
    }

    /**
     * Resets the internal state.
     */
    public void reset() {
        // Dropping the buffer reference lets the direct buffer be reclaimed. reset() also clears
        // every property, so a reused instance carries no stale timestamps or flags.
        buffer = null;
        datasize = 0;
        pts = 0;
        dts = 0;
        duration = 0;
        config = false;
        preroll = false;
        // The NONE and UNDEF members stand for "not set". setValues falls back to the same two
        // values for codes it does not recognize.
        frameType = FrameType.FRAME_NONE;
        trackType = TrackType.TRACK_UNDEF;
    }

    /**
     * Initializes the object and allocates the internal buffer.
     *
     * @param size the size of the buffer
     */
    public void init(int size) {
        // Clears the old properties before allocating. Any previously held buffer is dropped and
        // replaced, never resized.
        reset();
        // A direct buffer lets native code reach the memory without a copy. allocateDirect throws
        // IllegalArgumentException for a negative size.
        buffer = ByteBuffer.allocateDirect(size);
    }

    public int getBufferSize() {
        // Reports capacity, not the valid byte count in datasize. The result is 0 before init()
        // and after reset() or close().
        return (buffer != null ? buffer.capacity() : 0);
    }

    /**
     * close() frees nothing itself. It only drops references and resets fields, the same as
     * reset().
     */
    public void close() {
        reset();
    }

    /**
     * Takes frame and track types as raw ints so callers pass plain numbers. Each int is matched
     * against the enums' value() codes, and unknown codes map to FRAME_NONE or TRACK_UNDEF rather
     * than throwing. The buffer is not touched.
     */
    public void setValues(int datasize, long pts, long dts, long duration, boolean config, boolean preroll, int frameType, int trackType) {
        this.datasize = datasize;
        this.pts = pts;
        this.dts = dts;
        this.duration = duration;
        this.config = config;
        this.preroll = preroll;
        // Only I, P and B frame codes are recognized. Any other code, including config frames,
        // becomes FRAME_NONE.
        if (frameType == FrameType.FRAME_I.value()){
            this.frameType = FrameType.FRAME_I;
        }
        else if (frameType == FrameType.FRAME_P.value()){
            this.frameType = FrameType.FRAME_P;
        }
        else if (frameType == FrameType.FRAME_B.value()){
            this.frameType = FrameType.FRAME_B;
        }
        else{
            this.frameType = FrameType.FRAME_NONE;
        }

        // Only audio, video and data track codes are recognized. Anything else becomes
        // TRACK_UNDEF.
        if (trackType == TrackType.TRACK_AUDIO.value()){
            this.trackType = TrackType.TRACK_AUDIO;
        }
        else if (trackType == TrackType.TRACK_VIDEO.value()){
            this.trackType = TrackType.TRACK_VIDEO;
        }
        else if (trackType == TrackType.TRACK_DATA.value()){
            this.trackType = TrackType.TRACK_DATA;
        }
        else{
            this.trackType = TrackType.TRACK_UNDEF;
        }
    }
}
