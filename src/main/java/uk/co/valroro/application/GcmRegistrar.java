/*
 * Registers the device for push messages through Google Cloud Messaging and reports the outcome
 * through a RegistrationCallback. register first checks Google Play Services, then reuses a
 * registration ID kept in private SharedPreferences if it was saved under the current app
 * versionCode. Otherwise registerInBackground asks GCM for an ID on a background thread, sends it
 * to the server with the device UUID, and stores it. A failure schedules another attempt on
 * retryHandler, with a delay that starts at one minute and doubles; registrationId and
 * retryDelayMs are shared by all attempts. unregister clears the stored ID, so the next register
 * starts over.
 */
package uk.co.valroro.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterForPushRequest;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;

public class GcmRegistrar {

    public interface RegistrationCallback {
        public void onRegistered();

        public void onError();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs one; retries posted here run on that thread.
     */
    private Handler retryHandler = new Handler();

    private GoogleCloudMessaging gcm;
    private final Context context;
    private DiscipleApi api;
    private String registrationId;
    /**
     * Starts at 60,000 ms. The retry runnable doubles it while it is below 30 minutes, so
     * successive delays are 1, 2, 4, 8, 16 and 32 minutes, and it then stays at 32.
     */
    private long retryDelayMs = 60 * 1000;

    public GcmRegistrar(Context context, DiscipleApi api) {
        DebugLog.logEmpty();
        this.context = context;
        this.api = api;
    }

    /**
     * Returns true only when Play Services reports SUCCESS. A recoverable error shows the
     * library's dialog on the given activity, with request code 9000; any other error is only
     * logged.
     */
    private boolean checkPlayServices(Activity activity) {
        DebugLog.logEmpty();
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        9000).show();
            } else {
                DebugLog.logTag("This device is not supported.");
            }
            return false;
        }
        return true;
    }

    public void register(Activity activity, RegistrationCallback callback) {
        DebugLog.logEmpty();
        if (checkPlayServices(activity)) {
            gcm = GoogleCloudMessaging.getInstance(context);
            // An empty result means no ID is stored or the app version changed, and it starts a
            // fresh background registration. Otherwise the stored ID is logged to Crashlytics and
            // onRegistered fires at once, on the caller's thread.
            registrationId = getStoredRegistrationId(context);

            DebugLog.logTag(registrationId);

            if (registrationId.isEmpty()) {
                registerInBackground(callback);
            } else {
                Crashlytics.log("GCM token: " + registrationId);
                if (callback != null)
                    callback.onRegistered();
            }
        } else {
            // When Play Services is unavailable, the callback is not invoked at all, neither
            // onRegistered nor onError.
            DebugLog.logTag("No valid Google Play Services APK found.");
        }
    }

    /**
     * Returns an empty string when no ID is stored or when the versionCode saved with it differs
     * from the installed one; the Integer.MIN_VALUE default makes a missing appVersion differ from
     * the installed versionCode.
     */
    private String getStoredRegistrationId(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        String registrationId = prefs.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            DebugLog.logTag("Registration not found.");
            return "";
        }
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            DebugLog.logTag("App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Clears the whole preference file, both the ID and its version, so the next register call
     * registers again; it contacts neither GCM nor the server.
     */
    public void unregister() {
        getPreferences(context).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(GcmRegistrar.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * The installed package's versionCode is stored alongside the ID, so an app update makes
     * getStoredRegistrationId reject the old ID.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }


    // Registers with GCM off the main thread; on failure retries with a doubling delay.
    private void registerInBackground(final RegistrationCallback callback) {
        DebugLog.logEmpty();
        // Raw AsyncTask: doInBackground runs registerWithGcm off the main thread, and
        // onPostExecute passes its message to onRegistrationDone on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return registerWithGcm((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object msg) {
                onRegistrationDone((String) msg);
            }

            protected String registerWithGcm(Void... params) {
                DebugLog.logEmpty();
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    String senderId = context.getString(R.string.gcm_sender);
                    DebugLog.logTag(senderId);
                    // gcm.register is a blocking network call, which is why this runs in the
                    // background. Its ID is written to the shared field before the server call,
                    // and the catch below clears it again if anything later fails.
                    registrationId = gcm.register(senderId);
                    msg = "Device registered, registration ID=" + registrationId;

                    // The server call and the local save happen only after GCM returns an ID; if
                    // the server call throws, the ID is not stored, and the catch treats the whole
                    // attempt as failed.
                    sendRegistrationToServer();

                    storeRegistrationId(context, registrationId);

                } catch (Exception ex) {
                    DebugLog.logError(ex);
                    msg = "Error :" + ex.getMessage();
                    registrationId = null;

                    DebugLog.logTag("retrying in " + retryDelayMs);

                    // The retry is posted from the background thread, and the delay doubles inside
                    // the runnable after this wait. Each failed attempt also reports onError, so
                    // one callback may receive several onError calls before onRegistered.
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (retryDelayMs < (30 * 60 * 1000)) {
                                retryDelayMs *= 2;
                            }
                            registerInBackground(callback);
                        }
                    }, retryDelayMs);

                }
                return msg;
            }

            protected void onRegistrationDone(String msg) {
                DebugLog.logTag(msg);

                // registrationId is cleared when registering or sending it to the server failed,
                // so onError fires while a retry is still pending.
                if (registrationId != null && !registrationId.isEmpty()) {
                    if (callback != null)
                        callback.onRegistered();
                } else {
                    if (callback != null)
                        callback.onError();
                }
            }
        }.execute(new Void[]{null, null, null});
    }

    /**
     * Runs on the background thread. The request carries the UUID from DeviceUuid.load, a
     * distribution string resource and the new registrationId, and any exception from
     * registerForPush propagates to registerWithGcm's catch.
     */
    private void sendRegistrationToServer() {
        DebugLog.logEmpty();
        RegisterForPushRequest request = new RegisterForPushRequest(
                DeviceUuid.load(context).getUuid(),
                context.getString(R.string.gcm_distribution),
                registrationId);
        api.registerForPush(request);
    }

    /**
     * Saves the ID together with the current versionCode and writes synchronously with commit;
     * getStoredRegistrationId rejects the ID once the versionCode changes.
     */
    public static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences(context);
        int appVersion = getAppVersion(context);
        DebugLog.logTag("Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }
}
