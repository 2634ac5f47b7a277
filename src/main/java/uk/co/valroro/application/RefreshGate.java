/*
 * Coordinates threads with a one-count CountDownLatch: block installs a fresh closed latch and
 * schedules release on the Handler after 5,000 ms, await waits on the current latch if there is
 * one, and release counts it down.
 */
package uk.co.valroro.application;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;

import uk.co.valroro.logging.DebugLog;

// Holds requests back while a session refresh runs; opens again on release or after five seconds.
public class RefreshGate {

    private Handler handler = new Handler();
    private volatile CountDownLatch latch;

    private Runnable unblockRunnable = new Runnable() {
        @Override
        public void run() {
            release();
        }
    };

    /**
     * Returns at once before the first block, and also once the current latch has been counted
     * down; an interrupt ends the wait early and only prints a stack trace.
     */
    public void await() {
        DebugLog.logEmpty();
        if (latch == null)
            return;

        try {
            DebugLog.logTag("blocking...");
            latch.await();
            DebugLog.logTag("...unblocked");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void block() {
        DebugLog.logEmpty();
        latch = new CountDownLatch(1);
        // Removing the earlier timer means only the latest block's five-second release is pending.
        handler.removeCallbacks(unblockRunnable);
        handler.postDelayed(unblockRunnable, 5000);
    }

    public synchronized void release() {
        DebugLog.logEmpty();
        latch.countDown();
    }

}
