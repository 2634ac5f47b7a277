package uk.co.valroro.helpers;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.WeakHashMap;

import uk.co.valroro.model.ArchiveItem;

public class ArchiveDownloads {

    private static WeakHashMap<String, ArchiveItem> archiveItemCache = new WeakHashMap<>();

    public static ArchiveItem getArchiveItem(Object id) {
        return archiveItemCache.get(id);
    }

    /**
     * Downloadable only when the file is absent and either no download matches or the matching one
     * failed; any other status blocks a new download. Each getDownloadStatus call scans the whole
     * download list again.
     */
    public static boolean canDownload(Context context, ArchiveItem item) {
        if (item.getDownloadFile(context).exists()) {
            return false;
        }

        return getDownloadStatus(context, item) == DownloadManager.STATUS_FAILED || getDownloadStatus(context, item) == 0;
    }

    public static int getDownloadStatus(Context context, ArchiveItem item) {
        String filename = Uri.fromFile(item.getDownloadFile(context)).toString();
        DownloadManager downloadManager = getDownloadManager(context);
        DownloadManager.Query query = new DownloadManager.Query();
        // The query has no filter, so every download known to DownloadManager is walked, and the
        // first one whose local URI string equals filename decides the result. Try-with-resources
        // closes the cursor on every exit, including the early return.
        try (Cursor cursor = downloadManager.query(query)) {
            while (cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String localFilename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (filename.equals(localFilename)) {
                    return status;
                }
            }
        }
        return 0;
    }

    protected static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
