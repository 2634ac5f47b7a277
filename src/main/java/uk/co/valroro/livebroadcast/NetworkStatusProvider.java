/*
 * Takes a snapshot of the active network once, in create, and turns it into the overlay text in
 * toString. With no ConnectivityManager or no active network, it records "none" and "DISCONNECTED"
 * with link speed -1. In that case toString prints only "none DISCONNECTED".
 */
package uk.co.valroro.livebroadcast;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * A line about the network for the broadcast overlay: its type and state, and the Wi-Fi link
 * speed and signal when on Wi-Fi.
 */
public class NetworkStatusProvider {

    private final String type;
    private final String state;
    private final int linkSpeedMbps;
    private final int rssi;

    private NetworkStatusProvider(String type, String state, int linkSpeedMbps, int rssi) {
        this.type = type;
        this.state = state;
        this.linkSpeedMbps = linkSpeedMbps;
        this.rssi = rssi;
    }

    @SuppressWarnings("deprecation")
    public static NetworkStatusProvider create(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return new NetworkStatusProvider("none", "DISCONNECTED", -1, 0);
        }
        // -1 marks the speed as unknown. This covers every non-Wi-Fi network and Wi-Fi without
        // connection info, and toString then drops both speed and signal.
        int speed = -1;
        int rssi = 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            // WifiManager is fetched from the application context, so it is not tied to an
            // activity's context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();
            if (wifiInfo != null) {
                speed = wifiInfo.getLinkSpeed();
                rssi = wifiInfo.getRssi();
            }
        }
        return new NetworkStatusProvider(info.getTypeName() + "/" + info.getSubtypeName(), String.valueOf(info.getState()), speed, rssi);
    }

    @Override
    public String toString() {
        // For example, Wi-Fi at 72 Mbps and -55 dBm ends in " CONNECTED 72Mbps -55dBm". The test
        // is >= 0, so a 0 Mbps link still prints its speed.
        return type + " " + state + (linkSpeedMbps >= 0 ? " " + linkSpeedMbps + "Mbps " + rssi + "dBm" : "");
    }
}
