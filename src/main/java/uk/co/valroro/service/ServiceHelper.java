package uk.co.valroro.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.UpdateUserAccountRequest;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.AppPreferences;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;

/**
 * Sends the device's last known location to the server while an activity of an active session is
 * in the foreground, once location is enabled, the permission is granted and the configuration's
 * check interval (in seconds) has passed since the last update.
 */
public class ServiceHelper {
    DiscipleApi api;
    PermissionHelper2 permissionHelper;

    private boolean locationEnabled;
    private boolean active;
    private Subscription update;

    public ServiceHelper() {
        DiscipleApplication.getAppComponent().inject(this);
    }

    public void setLocationEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    /**
     * Only an active session sends its location; leaving it also cancels a pending update.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            stop();
        }
    }

    public void start(Activity activity, Configuration configuration) {
        if (!active || !locationEnabled || configuration == null
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (System.currentTimeMillis() - AppPreferences.getLocationUpdateTime(activity) < configuration.getLocationCheckInterval() * 1000) {
            return;
        }
        final Location location = lastKnownLocation(activity);
        if (location == null) {
            return;
        }
        AppPreferences.saveLocation(activity, location.getLatitude(), location.getLongitude(), location.getAccuracy());
        stop();
        update = Observable.fromCallable(() -> api.updateUserAccount(new UpdateUserAccountRequest(location)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> DebugLog.logTag("Location sent"), DebugLog::logError);
    }

    public void stop() {
        if (update != null) {
            update.unsubscribe();
            update = null;
        }
    }

    /**
     * No request of its own goes out through the activity; results are only logged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.logPair(requestCode, resultCode);
    }

    private static Location lastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
