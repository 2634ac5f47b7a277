/*
 * Answers whether the device has a network connection, using the ConnectivityManager system
 * service. Each instance gets its Context injected in the constructor, and isOnline runs the
 * mobile-or-wifi check against it. The two static checks differ: one looks only at the active
 * network, the other at the mobile and wifi networks together.
 */
package uk.co.valroro.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;

import uk.co.valroro.application.DiscipleApplication;

public class NetworkChecker {

    @Inject
    Context context;

    public NetworkChecker() {
        // Injection happens here, so context is set before isOnline can be called.
        DiscipleApplication.getAppComponent().inject(this);
    }

    public boolean isOnline() {
        return isAnyNetworkConnected(context);
    }

    /**
     * Checks only the 'active network'.
     */
    public static boolean isActiveNetworkConnected(Context context) {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Checks whether the mobile or the wifi network is connected or connecting.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        final NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A network that is still connecting counts as online. A null NetworkInfo, as for a
        // network type the device lacks, counts as not connected.
        result =
            result || (mobileInfo != null && mobileInfo.isConnectedOrConnecting());
        result = result || (wifiInfo != null && wifiInfo.isConnectedOrConnecting());
        return result;
    }
}
