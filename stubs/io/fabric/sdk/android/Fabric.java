// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: it keeps its kits locally.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.i("Fabric", "with " + kit.getClass().getSimpleName());
            }
        }
        return singleton;
    }
}
