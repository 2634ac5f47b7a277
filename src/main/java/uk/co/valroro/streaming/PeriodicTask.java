/*
 * Runs one Runnable repeatedly on a Handler: start swaps in the task and runs it at once, then
 * every 5000 ms until stop.
 */
package uk.co.valroro.streaming;

import android.os.Handler;

import uk.co.valroro.realtime.ChatCallbacks;

public abstract class PeriodicTask implements ChatCallbacks {

    private Handler handler = new Handler();

    private Runnable repeater = new Runnable() {
        public void run() {
            runTask();
            handler.postDelayed(this, 5000);
        }
    };

    private Runnable pendingTask;

    private void runTask() {
        pendingTask.run();
    }

    protected void start(Runnable task) {
        // Cancelling first keeps only one repeat chain alive.
        stop();
        pendingTask = task;
        handler.post(repeater);
    }

    protected void stop() {
        handler.removeCallbacks(repeater);
    }

}
