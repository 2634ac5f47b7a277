// Stand-in for Play services' GoogleApiClient (com.google.android.gms.common.api), which no registry serves for
// the support-library era: an auto-managed client is connected at once, as the stand-in services are local.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void stopAutoManage(FragmentActivity activity) {
    }

    public static final class Builder {
        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            client.connected = autoManage;
            return client;
        }
    }
}
