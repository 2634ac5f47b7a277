/*
 * Holds the adaptive bitrate mode and the limits that AdaptiveBitrateControl reads: minimum and
 * maximum bitrate, flush threshold and minimum framerate. The five-argument constructor replaces
 * out-of-range values with defaults instead of rejecting them. The other two constructors call it,
 * one passing all defaults and one adding the audio flag. Only the maximum bitrate can change
 * after construction.
 */
package net.lanvarel.nanoStream.streamer;

public class AdaptiveBitrateControlSettings
{
    /**
     * Lower bound, and the fallback for a minimum bitrate outside 50000 to 2000000.
     */
    public static final int DEFAULT_MIN_BITRATE = 50000;
    public static final int DEFAULT_MAX_BITRATE = 2000000;
    /**
     * Percent of the old bitrate; a cut that lands below it asks for a buffer flush.
     */
    public static final int DEFAULT_FLUSH_BUFFER_THRESHOLD = 50;
    /**
     * Fallback for a minimum framerate outside 5 to 60, and the framerate floor used by
     * AdaptiveBitrateControl.
     */
    public static final int DEFAULT_MIN_FRAMERATE = 5;

    private final AdaptiveBitrateControlMode mode;
    private final int minimumBitrate;
    /**
     * Not final, because SetMaximumBitrate changes it after construction.
     */
    private int maximumBitrate;
    private final int flushBufferThreshold;
    private final int minimumFramerate;
    /**
     * Only the six-argument constructor sets this.
     */
    private boolean audioABCEnabled = false;

    public AdaptiveBitrateControlMode GetMode()
    {
        return mode;
    }

    public int GetMinimumBitrate()
    {
        return minimumBitrate;
    }

    public int GetMaximumBitrate()
    {
        return maximumBitrate;
    }

    public int GetFlushBufferThreshold()
    {
        return flushBufferThreshold;
    }

    public int GetMinimumFramerate()
    {
        return minimumFramerate;
    }

    public boolean isAudioABCEnabled() {
        return audioABCEnabled;
    }

    /**
     * @param mode                   adaptive bitrate control mode
     * @param minimumBitrate         value from 50000 to 2000000, default is 50000
     * @param maximumBitrate         value from minimumBitrate onward, default is 2000000
     * @param flushBufferThreshold   value from 0 to 100, default is 50
     * @param minimumFramerate       value from 5 to 60, default is 5
     * @param audioABCEnabled        force audio abr
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode, int minimumBitrate, int maximumBitrate, int flushBufferThreshold, int minimumFramerate, boolean audioABCEnabled) {
        this(mode, minimumBitrate, maximumBitrate, flushBufferThreshold, minimumFramerate);
        this.audioABCEnabled = audioABCEnabled;
    }

    /**
     * @param mode                   adaptive bitrate control mode
     * @param minimumBitrate         value from 50000 to 2000000, default is 50000
     * @param maximumBitrate         value from minimumBitrate onward, default is 2000000
     * @param flushBufferThreshold   value from 0 to 100, default is 50
     * @param minimumFramerate       value from 5 to 60, default is 5
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode, int minimumBitrate, int maximumBitrate, int flushBufferThreshold, int minimumFramerate)
    {
        // Normalizes the inputs: a minimum bitrate of 10000, a maximum of 5000, a threshold of 150
        // and a framerate of 2 become 50000, 50000, 50 and 5.
        if (minimumBitrate < DEFAULT_MIN_BITRATE || minimumBitrate > DEFAULT_MAX_BITRATE)
        {
            minimumBitrate = DEFAULT_MIN_BITRATE;
        }

        // Raised to the minimum so the range is never empty. No upper bound is applied to the
        // maximum.
        if (maximumBitrate < minimumBitrate)
        {
            maximumBitrate = minimumBitrate;
        }

        if (flushBufferThreshold < 0 || flushBufferThreshold > 100)
        {
            flushBufferThreshold = DEFAULT_FLUSH_BUFFER_THRESHOLD;
        }

        if (minimumFramerate < DEFAULT_MIN_FRAMERATE || minimumFramerate > 60)
        {
            minimumFramerate = DEFAULT_MIN_FRAMERATE;
        }

        if (    (minimumBitrate < DEFAULT_MIN_BITRATE || minimumBitrate > 10000000)
             || (flushBufferThreshold < 0 || flushBufferThreshold > 100)
             || (minimumFramerate < DEFAULT_MIN_FRAMERATE || minimumFramerate > 60))
        {
            throw new IllegalArgumentException();
        }

        this.mode = mode;
        this.minimumBitrate = minimumBitrate;
        this.maximumBitrate = maximumBitrate;
        this.flushBufferThreshold = flushBufferThreshold;
        this.minimumFramerate = minimumFramerate;
    }

    /**
     * @param mode adaptive bitrate control mode
     */
    public AdaptiveBitrateControlSettings(AdaptiveBitrateControlMode mode)
    {
        // Uses all defaults: 50000 to 2000000 bps, threshold 50 and minimum framerate 5.
        this(mode, DEFAULT_MIN_BITRATE, DEFAULT_MAX_BITRATE, DEFAULT_FLUSH_BUFFER_THRESHOLD, DEFAULT_MIN_FRAMERATE);
    }

    /**
     * Any value other than DISABLED turns on the video and audio bitrate recommendations in
     * AdaptiveBitrateControl.
     */
    public enum AdaptiveBitrateControlMode
    {
        DISABLED(0),
        QUALITY_DEGRADE(1),
        FRAME_DROP(2),
        QUALITY_DEGRADE_AND_FRAME_DROP(3);

        /**
         * Numeric code, returned by getValue and used by toString.
         */
        private int value;

        private AdaptiveBitrateControlMode(int value)
        {
            this.value = value;
        }

        public final int getValue()
        {
            return value;
        }

        @Override
        public final String toString()
        {
            // Maps each of the four codes to a readable label.
            switch(value)
            {
                case 0:
                    return "disabled";
                case 1:
                    return "quality degrade";
                case 2:
                    return "frame drop";
                case 3:
                    return "quality degrade and frame drop";
                default:
                    return "unknown";
            }
        }
    }

    /**
     * Applies the value as given, without the constructor's check against the minimum.
     */
    public void SetMaximumBitrate(int maximumBitrate) {
        this.maximumBitrate = maximumBitrate;
    }
}
