// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which no registry serves:
// hits are logged locally with the parameters set on the tracker.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final boolean dryRun;
    private final Map<String, String> params = new HashMap<>();

    Tracker(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(params);
        all.putAll(hit);
        Log.i("GoogleAnalytics", (dryRun ? "dry run " : "") + all);
    }
}
