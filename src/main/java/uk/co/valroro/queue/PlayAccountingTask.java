/*
 * A queued task that reports one play of a track to the API. It keeps the track id and creation
 * time, which Gson stores in the queue file. The api field is transient, so it is left out of the
 * JSON and injected each time the task runs. execute runs recordPlay on a background AsyncTask;
 * recordPlay sends a one-event request dated at creation time, then calls the callback with
 * success or failure.
 */
package uk.co.valroro.queue;

import android.os.AsyncTask;

import com.squareup.tape.Task;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RecordTrackPlaysRequest;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.TrackPlayEvent;

public class PlayAccountingTask implements Task<PlayAccountingTask.Callback2> {

    /**
     * transient keeps Gson from writing the API client into the queue file.
     */
    @Inject
    transient DiscipleApi api;

    private final long createdAt;

    private final long trackId;

    public PlayAccountingTask(long trackId) {
        // The time is taken at construction, so the reported start is when the play happened, not
        // when the task finally runs, which may be after a restart.
        this.createdAt = System.currentTimeMillis();
        this.trackId = trackId;
    }

    @Override
    public void execute(final Callback2 callback) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                recordPlay(callback);
                return null;
            }
        }.execute();
    }

    protected void recordPlay(final Callback2 callback) {
        try {
            // api is never set in the constructor and is not stored, so it is injected here on
            // every run.
            DiscipleApplication.getAppComponent().inject(this);

            DebugLog.logPair(trackId, createdAt);
            DebugLog.logTag("From " + (System.currentTimeMillis() - createdAt) + "mS ago");
            org.joda.time.DateTime start = new org.joda.time.DateTime(createdAt);
            TrackPlayEvent trackPlayEvent = new TrackPlayEvent(start, trackId);
            RecordTrackPlaysRequest request = new RecordTrackPlaysRequest(new TrackPlayEvent[]{
                    trackPlayEvent}
            );
            // This runs on the AsyncTask's background thread, so a blocking network call here does
            // not hold up the main thread.
            api.recordTrackPlays(request);
            callback.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }

    }

    /**
     * Lets the runner of a task learn whether the play was recorded.
     */
    public interface Callback2 {
        void onSuccess();

        void onFailure();
    }

}
