// Stand-in for AppsFlyer's SDK entry point (com.appsflyer), which no registry serves: it logs locally and sends nothing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init");
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, eventName + " " + eventValues);
    }
}
