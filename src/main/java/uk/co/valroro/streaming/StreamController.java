/*
 * Reacts to ChatCallbacks events by publishing control strings that PubnubManager's subscribe
 * turns back into stream state. An error repeats PreparingStream every 5 s. A heartbeat waits 10
 * s, then sends BeginStreaming and repeats "Streaming|" plus the stream name. A join sends
 * EndStream, and closing sends FinishedStreaming.
 */
package uk.co.valroro.streaming;

import android.os.Handler;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.remotelog.PapertrailLogger;

public class StreamController extends PeriodicTask {

    private String streamName;
    private final DiscipleApplication application;

    public StreamController(DiscipleApplication application) {
        this.application = application;
    }

    @Override
    public void onError(String streamName) {
        // The name is stored for the later Streaming| messages; it stays null until onError runs.
        this.streamName = streamName;
        start(new Runnable() {
            @Override
            public void run() {
                sendControl("PreparingStream");
            }
        });
    }

    @Override
    public void onJoined() {
        this.stop();
        sendControl("EndStream");
    }

    private Handler handler3 = new Handler();
    private Runnable beginStreamTask = new Runnable() {
        @Override
        public void run() {
            sendControl("BeginStreaming");
            startStreaming();
        }
    };

    @Override
    public void onHeartbeat() {
        DebugLog.logTag("BeginStreaming");

        // clear previous beginStreamTasks(s)
        handler3.removeCallbacks(beginStreamTask);

        // Stopping the repeat also keeps PreparingStream from clearing the pending begin task
        // through sendControl.
        stop();
        handler3.postDelayed(beginStreamTask, 10000);
    }


    private void startStreaming() {
        start(new Runnable() {
            @Override
            public void run() {
                sendControl("Streaming|" + streamName);
            }
        });
    }

    @Override
    public void onClosed() {
        stop();
        handler3.removeCallbacks(beginStreamTask);
        sendControl("FinishedStreaming");
    }

    private void sendControl(String message) {
        DebugLog.logTag(message);
        handler3.removeCallbacks(beginStreamTask); // other messages sent on control channel must clear this handler

        PapertrailLogger.log("pn-c-message=\"" + message + "\"");

        // application serves as the Context for the channel-name lookup.
        PubnubManager.publish(application, PubnubManager.PubnubChannel.CONTROL, message);
    }

}
