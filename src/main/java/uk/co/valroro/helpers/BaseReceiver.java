package uk.co.valroro.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.valroro.logging.DebugLog;

/**
 * BroadcastReceiver that logs each broadcast and hands every one with an intent to onReceiveIntent.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        DebugLog.logTag(intent.getAction());
        onReceiveIntent(context, intent);
    }

    public abstract void onReceiveIntent(Context context, Intent intent);
}
