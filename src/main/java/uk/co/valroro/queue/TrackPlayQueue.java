package uk.co.valroro.queue;

import android.content.Context;
import android.content.Intent;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

import java.io.File;
import java.io.IOException;

import uk.co.valroro.logging.DebugLog;

/**
 * Queue of track plays waiting to be sent.
 * <p>
 * A file-backed Tape queue is used so that the tasks are kept across process restarts. The
 * TrackPlayQueue starts a Service whenever TrackPlays are pending; the Service processes them until
 * the queue is empty.
 */
public class TrackPlayQueue extends TaskQueue<PlayAccountingTask> {

    private final Context context;

    public TrackPlayQueue(ObjectQueue<PlayAccountingTask> queue, Context context) {
        super(queue);
        this.context = context;

        // A queue left non-empty from an earlier process restarts the service as soon as the queue
        // is built.
        DebugLog.logError(size());
        if (size() > 0) {
            startService(context);
        }
    }

    public static void startService(Context context) {
        DebugLog.logEmpty();
        context.startService(new Intent(context, TrackPlayAccountingTaskService.class));
    }

    @Override public void add(PlayAccountingTask playAccountingTask) {
        DebugLog.logEmpty();
        super.add(playAccountingTask);

        // Every add starts the service; extra starts are harmless because the service ignores them
        // while sending.
        startService(context);
    }

    public static TrackPlayQueue create(Context context, com.google.gson.Gson gson) {

        DebugLog.logEmpty();
        GsonTapeConverter<PlayAccountingTask> converter = new GsonTapeConverter<>(gson, PlayAccountingTask.class);
        // Fixed file name in app-private storage; renaming it orphans tasks already queued.
        File file = new File(context.getFilesDir(), "track_play_accounting_task_queue");
        FileObjectQueue<PlayAccountingTask> queue;
        try {
            queue = new FileObjectQueue<>(file, converter);
        } catch (IOException e) {
            // Any failure to open the file queue is rethrown unchecked, so creating the queue
            // fails outright.
            throw new RuntimeException("Unable to create file queue.", e);
        }

        return new TrackPlayQueue(queue, context);
    }
}
