/*
 * Supplies a device identifier: load returns a UUID saved in private SharedPreferences under the
 * key UUID when one exists, and otherwise falls back to the platform ANDROID_ID from
 * Settings.Secure.
 */
package uk.co.valroro.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import uk.co.valroro.logging.DebugLog;

public class DeviceUuid {
    private String uuid;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(DeviceUuid.class.getName(),
                Context.MODE_PRIVATE);
    }

    public DeviceUuid(Context context) {
        uuid = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public DeviceUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * A missing key yields null and takes the ANDROID_ID path; any stored string, even an empty
     * one, is returned as the UUID.
     */
    public static DeviceUuid load(Context context) {
        DebugLog.logEmpty();
        SharedPreferences prefs = getPreferences(context);
        if (prefs.getString("UUID", null) == null)
            return new DeviceUuid(context);
        return new DeviceUuid(prefs.getString("UUID", null));
    }
}
