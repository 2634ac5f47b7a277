/*
 * Turns broadcasts from the real-time messaging layer into StreamEventListener calls. Each intent
 * carries channel and method enums plus an optional message string. On the control channel, stream
 * start, end, preparation and disconnect are forwarded, and the start message can select a stream
 * URL from the Configuration. On the chat channel, send results and received messages are
 * forwarded. Some control events are only logged, and a null listener makes every event a no-op.
 */
package uk.co.valroro.helpers;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.streaming.PubnubManager.MessageMethod;
import uk.co.valroro.streaming.PubnubManager.PubnubChannel;

public class ConnectionMonitor extends BaseReceiver {
    private Configuration configuration;
    private StreamEventListener listener;

    public ConnectionMonitor(Configuration configuration, StreamEventListener streamEventListener) {
        this.configuration = configuration;
        this.listener = streamEventListener;
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        DebugLog.log();

        // Enum constants stay unique after serialization, so the == checks below against
        // PubnubChannel and MessageMethod values work on these deserialized extras.
        Serializable channel = intent.getSerializableExtra("channel");
        Serializable method = intent.getSerializableExtra("method");
        String message = intent.getStringExtra("message");

        if (channel == PubnubChannel.CONTROL) {
            DebugLog.log(channel, method, message);

            // A start message "a|hd" gives hlsType "hd", taken after the first "|", and the URL
            // configured for "hd"; the part before the bar is ignored.
            if (method == MessageMethod.CONTROL_STREAMING) {
                String url = "";
                String hlsType = "";

                if (message != null && message.contains("|")) {
                    hlsType = message.substring(message.indexOf("|") + 1);
                    DebugLog.log(hlsType);
                    url = configuration.getHdForId(hlsType);

                    DebugLog.log(url);
                }

                // Without a "|" in the message the listener still gets onStreamStarted, with both
                // url and hlsType empty.
                if(listener != null)
                    listener.onStreamStarted(url, hlsType);

            } else if (method == MessageMethod.CONTROL_ENDSTREAM) {
                if(listener != null)
                    listener.onStreamEnded();
            } else if (method == MessageMethod.CONTROL_FINISHEDSTREAMING) {
                if(listener != null)
                    listener.onStreamEnded();
            } else if (method == MessageMethod.CONTROL_PREPARING_STREAMING) {
                if(listener != null)
                    listener.onPreparing();
            } else if (method == MessageMethod.CONTROL_RESTARTEDSTREAMING) {
                DebugLog.log("CONTROL_RESTARTEDSTREAMING");
            } else if (method == MessageMethod.CONTROL_VIEWERS) {
                // The count is the text after the first "|", e.g. "hd|42" gives "42"; without a
                // bar it stays empty, and it is only logged.
                String viewerCount = "";
                if (message != null && message.contains("|")) {
                    String hlsType = message.substring(0, message.indexOf("|"));
                    viewerCount = message.substring(message.indexOf("|") + 1);
                }

                DebugLog.log("CONTROL_VIEWERS: " + viewerCount);
            } else if (method == MessageMethod.CONTROL_CONNECTED) {
                DebugLog.log("CONTROL_CONNECTED");
            } else if (method == MessageMethod.CONTROL_DISCONNECTED) {
                if (listener != null)
                    listener.onDisconnected();
            }

        } else if (channel == PubnubChannel.CHAT) {
            if (method == MessageMethod.CHAT_SEND) {
                // A missing "success" extra counts as a failed send.
                if (intent.getBooleanExtra("success", false)) {
                    if(listener != null)
                        listener.onChatSent(true);
                } else {
                    if(listener != null)
                        listener.onChatSent(false);
                }
            } else if (method == MessageMethod.CHAT_RECEIVE) {
                // Received chat is forwarded only when the intent is flagged successful; otherwise
                // it is dropped silently.
                if (intent.getBooleanExtra("success", false)) {
                    if (listener != null)
                        listener.onChatMessage(message);
                }
            }
        }

    }

    public interface StreamEventListener {
        void onStreamEnded();

        void onChatMessage(String message);

        void onStreamStarted(String url, String hlsType);

        void onChatSent(boolean success);

        void onPreparing();

        void onDisconnected();
    }
}
