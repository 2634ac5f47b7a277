package net.dortavo.rtmp.jni;

/**
 * The BandwidthCheckResult class contains information about the bandwidth test, such as bitrate results and error code.
 */
public class BandwidthCheckResult {
    /**
     * The average bitrate.
     */
    private int averageBitrate = 0;
    /**
     * The median bitrate.
     */
    private int medianBitrate = 0;
    /**
     * The max bitrate.
     */
    private int maxBitrate = 0;
    /**
     * The min bitrate.
     */
    private int minBitrate = 0;
    /**
     * The time used to determine the bitrate.
     */
    private int runTimeMS = 0;
    /**
     * The error code.
     */
    private int errorCode = 0;

    /**
     * Creates a new instance of the BandwidthCheckResult.
     */
    public BandwidthCheckResult() {
    }

    /**
     * Creates a new instance with the given values.
     *
     * @param averageBitrate
     * @param medianBitrate
     * @param maxBitrate
     * @param minBitrate
     * @param runTimeMS
     * @param errorCode
     */
    public BandwidthCheckResult(int averageBitrate, int medianBitrate, int maxBitrate, int minBitrate, int runTimeMS, int errorCode) {
        // Values are stored unchecked. A zero errorCode matches the default that the no-argument
        // constructor leaves.
        this.averageBitrate = averageBitrate;
        this.medianBitrate = medianBitrate;
        this.maxBitrate = maxBitrate;
        this.minBitrate = minBitrate;
        this.runTimeMS = runTimeMS;
        this.errorCode = errorCode;
    }

    /**
     * Gets the average bitrate.
     *
     * @return The average bitrate.
     */
    public int getAverageBitrate() {
        return averageBitrate;
    }

    /**
     * Gets the median bitrate.
     *
     * @return The median bitrate.
     */
    public int getMedianBitrate() {
        return medianBitrate;
    }

    /**
     * Gets the max bitrate.
     *
     * @return The max bitrate.
     */
    public int getMaxBitrate() {
        return maxBitrate;
    }

    /**
     * Gets the min bitrate.
     *
     * @return The min bitrate.
     */
    public int getMinBitrate() {
        return minBitrate;
    }

    /**
     * Gets the time it took to determine the bitrates.
     *
     * @return The run time for the test in milliseconds.
     */
    public int getRunTimeMS() {
        return runTimeMS;
    }

    /**
     * Gets the error code if something didn't work as expected.
     *
     * @return The error code.
     */
    public int getErrorCode() {
        // The no-argument constructor leaves every field at 0, so a result built that way reads as
        // error code 0 with all bitrates 0.
        return errorCode;
    }
}
