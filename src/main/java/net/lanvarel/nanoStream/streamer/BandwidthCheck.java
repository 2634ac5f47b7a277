package net.lanvarel.nanoStream.streamer;

import android.os.AsyncTask;

import net.dortavo.rtmp.jni.BandwidthCheckNative;
import net.dortavo.rtmp.jni.BandwidthCheckResult;

/**
 * A utility to measure the current upstream bandwidth.
 * <p>
 * runBandwidthCheck(...) runs the check and retrieves the result
 * forceStop() stops the check
 * abort() aborts the check
 */
public class BandwidthCheck {

    /**
     * Static state, so only one check runs at a time. A new run replaces the callback and native
     * handle of any earlier one.
     */
    private static BandwidthCheckResultCallback callback;

    /* Handle to the native BandwidthCheckNative instance */
    private static volatile BandwidthCheckNative nativeCheck = null;

    /**
     * Internal class to wrap the native implementation in a AsyncTask
     */
    static final class BandwidthTask extends AsyncTask<BandwidthCheckSettings, Void, Void> {
        protected Void doInBackground(BandwidthCheckSettings... config) {

            BandwidthCheckSettings settings = config[0];
            // Created on the background thread. forceStop or abort does nothing until this
            // assignment has happened.
            nativeCheck = new BandwidthCheckNative();

            // Run the check & wait for the result
            BandwidthCheckResult result = (BandwidthCheckResult) nativeCheck.RunBandwidthCheck(
                    settings.getPrerollSeconds(), settings.getRunTimeSeconds(),
                    settings.getMaxBitrate(), settings.getRtmpUrl(),
                    settings.getStreamId(), settings.getLogLevel().ordinal(),
                    settings.isLogEnabled());

            // A null result means the callback is never called.
            if (result != null)
                callback.finished(result);

            return null;
        }
    }

    /**
     * Run the bandwidth check asynchronously.
     */
    public static void runBandwidthCheck(BandwidthCheckSettings settings, BandwidthCheckResultCallback callback) {
        BandwidthCheck.callback = callback;
        // Takes only the first settings object passed.
        new BandwidthTask().execute(settings);
    }

    /**
     * Stops a running bandwidth check.
     */
    public static void forceStop() {
        if (nativeCheck != null) {
            nativeCheck.ForceStop();
        }
    }

    /**
     * Aborts a running bandwidth check.
     */
    public static void abort() {
        if (nativeCheck != null) {
            nativeCheck.Abort();
        }
    }
}
