package net.lanvarel.nanoStream.streamer;

import net.dortavo.rtmp.jni.BandwidthCheckResult;

/**
 * Receives the outcome of a bandwidth check. It is called from a background thread, and only when
 * a result exists.
 */
public interface BandwidthCheckResultCallback {

    /**
     * This interface method will be called, when the bandwidth check has ended.
     *
     * @param result BandwidthCheckResult
     */
    void finished(BandwidthCheckResult result);
}
