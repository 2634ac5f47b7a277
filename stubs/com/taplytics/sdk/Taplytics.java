// Stand-in for Taplytics (com.taplytics.sdk), which no registry serves: it logs locally.
package com.taplytics.sdk;

import android.util.Log;

public class Taplytics {

    public static void deviceLink(String link) {
        Log.i("Taplytics", "deviceLink " + link);
    }
}
