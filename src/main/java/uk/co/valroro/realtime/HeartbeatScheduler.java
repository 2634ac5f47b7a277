/*
 * Repeats an action on a Handler at a fixed delay. start cancels any pending run and schedules the
 * first call one interval later, and each run calls the action and then reschedules itself. stop
 * removes the pending run.
 */
package uk.co.valroro.realtime;

import android.os.Handler;

import rx.functions.Action0;

import uk.co.valroro.logging.DebugLog;

public class HeartbeatScheduler {

    private final long intervalMillis;
    /**
     * Bound to the constructing thread's Looper; the action runs on that thread.
     */
    private Handler handler = new Handler();

    private Runnable pendingTask;

    public HeartbeatScheduler(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void start(final Action0 action) {
        DebugLog.logEmpty();

        // Cancelling the previous run first means a restart leaves one loop, not two.
        handler.removeCallbacks(pendingTask);

        pendingTask = new Runnable() {
            @Override
            public void run() {
                try {
                    DebugLog.logEmpty();
                    action.call();
                } catch (Exception e) {
                    DebugLog.logObject(e);
                    stop();
                }
                scheduleNext();
            }
        };

        scheduleNext();
    }

    public void stop() {
        DebugLog.logEmpty();

        handler.removeCallbacks(pendingTask);
    }

    private void scheduleNext() {
        handler.postDelayed(pendingTask, intervalMillis);
    }

}
