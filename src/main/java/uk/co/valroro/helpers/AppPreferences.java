/*
 * Wraps one private SharedPreferences file named "preferences" with static getters and setters for
 * app flags, a cached stream state, the last saved location and a deprecation-warning time. Every
 * write goes through a put helper that opens its own editor and calls commit. Each value is
 * therefore written synchronously and on its own, and a save of several values, such as
 * saveLocation, is several separate commits rather than one. The stream state is stored with a
 * write timestamp, and reads drop it once it is more than an hour old.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.valroro.realtime.LiveState;

public class AppPreferences {

    /**
     * Keys used by more than one method or kept as fields; the other keys are written inline as
     * literals.
     */
    private static String streamStateKey = "stream_state";
    private static String streamStateTimestampKey = "stream_state_timestamp";
    private static String liveStreamUrlKey = "liveStreamUrl";
    private static String eulaKey = "eula";
    private static String firstLoginKey = "firstLogin";
    private static String welcomeScreenKey = "welcomeScreen";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean getIntroMuted(Context context) {
        return getPreferences(context).getBoolean("intro_muted", false);
    }

    public static void setIntroMuted(Context context, boolean muted) {
        putBoolean(context, "intro_muted", muted);
    }

    /**
     * SharedPreferences has no double type, so the value is stored as its raw IEEE 754 bits in a
     * long. A reader must call getLong and then Double.longBitsToDouble to get the number back.
     */
    private static void putDouble(final Context context, final String key, final double value) {
        getPreferences(context).edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    private static void putLong(final Context context, final String key, final long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    private static void putString(final Context context, final String key, final String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    private static void putFloat(final Context context, final String key, final float value) {
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    private static void putBoolean(final Context context, final String key, final boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setLiveStreamUrl(Context context, String oldValue) {
        putString(context, liveStreamUrlKey, oldValue);
    }

    /**
     * Removes every key in this file, including flags such as eula, and not only the cached stream
     * state.
     */
    public static void clearPreferences(Context context) {
        getPreferences(context).edit().clear().commit();
    }


    /**
     * The timestamp is written after the state, in a second commit; getStreamState uses it to
     * decide whether the state is still fresh.
     */
    public static void setStreamState(Context context, String streamState) {
        putString(context, streamStateKey, streamState);
        putLong(context, streamStateTimestampKey, System.currentTimeMillis());
    }

    public static String getStreamState(Context context) {
        long streamStateTimestamp = getPreferences(context).getLong(streamStateTimestampKey, 0);
        // 1000 * 60 * 60 is one hour in milliseconds, so a state saved 61 minutes ago is removed
        // and OFF is returned. If no timestamp was ever stored, the default of 0 makes the age
        // huge and the key is removed.
        if (System.currentTimeMillis() - streamStateTimestamp > 1000 * 60 * 60) {
            getPreferences(context).edit().remove(streamStateKey).commit();
        }

        // Falls back to the name of LiveState.OFF when the key is absent, including right after
        // the removal above.
        return getPreferences(context).getString(streamStateKey, LiveState.OFF.name());
    }

    public static void setEula(Context context, boolean oldValue) {
        putBoolean(context, eulaKey, oldValue);
    }

    public static void setUserUpdatedProfile(Context context, boolean oldValue) {
        putBoolean(context, "user_updated_profile", oldValue);
    }

    /**
     * The time is written first and then each coordinate in its own commit, so a read between
     * commits can see a new time with old coordinates.
     */
    public static void saveLocation(Context context, double latitude, double longitude, float accuracy) {
        putLong(context, "location_update_time", System.currentTimeMillis());
        putDouble(context, "location_longitude", longitude);
        putDouble(context, "location_latitude", latitude);
        putFloat(context, "location_accuracy", accuracy);
    }

    public static long getLocationUpdateTime(Context context) {
        return getPreferences(context).getLong("location_update_time", 0);
    }

    public static float getLocationAccuracy(Context context) {
        return getPreferences(context).getFloat("location_accuracy", 0f);
    }

    /**
     * Returns 0 when no warning time was ever recorded.
     */
    public static long getLastDeprecationWarningTime(Context context) {
        return getPreferences(context).getLong("last_deprecation_warning_time", 0);
    }

    public static void setLastDeprecationWarningTime(Context context) {
        putLong(context, "last_deprecation_warning_time", System.currentTimeMillis());
    }

}
