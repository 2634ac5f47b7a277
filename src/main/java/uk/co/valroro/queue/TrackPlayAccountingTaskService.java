/*
 * A started service that works through the track play queue one task at a time. processQueue peeks
 * at the head and runs it with this service as callback, and the sending flag stops a second task
 * from starting while one is running. On success the head is removed and the next task starts;
 * when the queue is empty the service stops itself. On failure the flag is cleared and the task
 * stays at the head until the next start command.
 */
package uk.co.valroro.queue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.logging.DebugLog;

public class TrackPlayAccountingTaskService extends Service implements PlayAccountingTask.Callback2 {

    @Inject
    TrackPlayQueue trackPlayQueue;
    private boolean sending;
    private DiscipleApplication application;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = (DiscipleApplication) getApplication();
        // trackPlayQueue must be injected here, before onStartCommand uses it.
        application.getAppComponent().inject(this);

        DebugLog.logTag("Service starting!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.logEmpty();
        try {
            processQueue();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // START_STICKY asks the system to restart the service if its process is killed.
        return Service.START_STICKY;
    }

    private synchronized void processQueue() {
        DebugLog.logEmpty();
        // Start commands that arrive while a task is running return here, without starting a
        // second one.
        if (sending) {
            return;
        }

        // peek leaves the task in the queue, so it stays in the file until onSuccess removes it.
        final PlayAccountingTask playAccountingTask = trackPlayQueue.peek();
        if (playAccountingTask != null) {
            sending = true;
            playAccountingTask.execute(this);
        } else {
            DebugLog.logTag("Service stopping!");
            stopSelf();
        }
    }

    @Override
    public synchronized void onSuccess() {
        DebugLog.logEmpty();
        // The head is removed only after the API call has succeeded.
        trackPlayQueue.remove();
        sending = false;
        processQueue();
    }

    @Override
    public void onFailure() {
        DebugLog.logEmpty();
        // No retry is made here; the next start command picks up the same head task again.
        sending = false;
    }

}
