package uk.co.valroro.remotelog;

import android.util.Log;

/**
 * Diagnostics of the live broadcast for the remote log. No remote log service is configured for
 * this build, so the lines go to the device log under the tag "Papertrail".
 */
public class PapertrailLogger {

    private static final String TAG = "Papertrail";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
