package net.dortavo.rtmp.jni;

import net.lanvarel.nanoStream.streamer.Logging;

/**
 * Provides access to the native bandwidth checker available on RTMP Capturer mode
 */
public class BandwidthCheckNative {
    static {
        // System.loadLibrary reports failure with UnsatisfiedLinkError, which is an Error and not
        // an Exception, so it has its own catch below.
        try {
            System.loadLibrary("RTMPStream");
        } catch (Exception e) {
            // Any exception caught here is only logged, and the class loads anyway. A later call
            // to a native method then fails with UnsatisfiedLinkError.
            Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs", e);
        } catch (UnsatisfiedLinkError e) {
            Logging.log(Logging.LogLevel.ERROR, "nanoStream_libs", "Failed to load native libs: " + e);
        }
    }

    /**
     * Start a bandwidth check.
     *
     * @param minDataRate
     * @param maxDataRate
     * @param NumberOfSteps
     * @param rtmpUrl
     * @param stream
     * @param checkTime
     * @param runs
     * @return BandwidthCheckResult. See {@link net.dortavo.rtmp.jni.BandwidthCheckResult}
     */
    public native Object RunBandwidthCheck(int minDataRate, int maxDataRate, int NumberOfSteps,
                                           String rtmpUrl, String stream, int checkTime, int runs);

    /**
     * Abort the bandwidth check.
     */
    public native void Abort();

    /**
     * Force-stop the bandwidth check.
     */
    public native void ForceStop();
}
