/*
 * Reuses a PDF already fetched by the system DownloadManager, or queues a new download, and opens
 * the file in a viewer app. download() first looks for an earlier successful download whose
 * authority and path match the URL. If one is found, the file is copied into external storage
 * under the given title and opened at once. Otherwise a request is queued, and
 * DownloadBroadcastReceiver picks it up on completion: it looks up the download's title, copies
 * the file the same way and opens it. All opening goes through openPdf, which shares the file
 * through a FileProvider and falls back to NoPdfViewerActivity when no viewer can be started.
 */
package uk.co.valroro.helpers;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import uk.co.valroro.activity.NoPdfViewerActivity;
import uk.co.valroro.logging.DebugLog;

public class FileDownloader {
    private final Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public void download(String url, CharSequence title) {
        DownloadManager dm = getDownloadManager(context);

        // A non-null result means an earlier download of the same document finished, so the
        // network is skipped entirely.
        Uri localUri = findLocalUri(dm, url);

        if (localUri != null) {
            // The copy is redone on every call, so the file at the title-named path is always
            // rewritten from the download; a failed copy yields null and openPdf then does
            // nothing.
            localUri = copyToExternalStorage(context, localUri, title);
            openPdf(context, localUri);
            return;
        }

        // After enqueue nothing more happens here; the completed file is only opened when
        // DownloadBroadcastReceiver gets ACTION_DOWNLOAD_COMPLETE for this download.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/pdf");
        dm.enqueue(request);
    }

    /**
     * Scans every successful download and returns the local URI of the first row whose original
     * URI has the same key as url, or null when none match.
     */
    private Uri findLocalUri(DownloadManager dm, String url) {
        String key = toKey(url);

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

        Cursor cursor = dm.query(query);

        while (cursor.moveToNext()) {
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));

            if (key.equals(toKey(uri))) {
                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                cursor.close();
                return Uri.parse(localUri);
            }
        }

        cursor.close();
        return null;
    }

    // Downloads are matched by authority and path only
    private String toKey(String url) {
        // For a URL with authority "cdn", path "/a.pdf" and query "?v=2" the key is "cdn/a.pdf",
        // so scheme, query and fragment changes still match the same file; a missing authority
        // becomes the text "null" by string concatenation.
        Uri uri = Uri.parse(url);
        return uri.getAuthority() + uri.getPath();
    }

    private static Uri copyToExternalStorage(Context context, Uri inputUri, CharSequence newFilename) {
        try {
            InputStream in = context.getContentResolver().openInputStream(inputUri);

            File pathToCopyTo = Environment.getExternalStorageDirectory();
            pathToCopyTo.mkdirs();
            // The title is used directly as the file name, so two downloads with the same title
            // overwrite each other, since FileOutputStream truncates an existing file.
            File createdFile = new File(pathToCopyTo, newFilename.toString());
            OutputStream out = new FileOutputStream(createdFile);
            ByteStreams.copy(in, out);
            out.close();
            in.close();
            return toFileUri(createdFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A null newFilename, for example a title that getCompletedTitle could not find, ends
            // up here through toString() and makes the method return null.
            DebugLog.countCalls("Error copying file. Maybe context was null? context=" + context);
        }
        return null;
    }

    /**
     * Null targets are ignored so that failed copies from copyToExternalStorage need no check by
     * callers.
     */
    public static void openPdf(Context ctx, Uri target) {
        if (target == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String targetUrl = target.toString();
        String filePath = targetUrl.substring(0, 7).matches("file://")
                ? targetUrl.substring(7)
                : targetUrl;

        intent.setDataAndType(FileProvider.getUriForFile(ctx, "uk.co.valroro.joyundiluted.provider", new File(filePath)), "application/pdf");
        // NEW_TASK is needed because ctx may be a receiver or application context rather than an
        // Activity; the read grant lets the viewer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Any failure to start the viewer, not only a missing app, leads to the
        // NoPdfViewerActivity prompt.
        try {
            ctx.startActivity(intent);
        } catch(Exception ex){
            DebugLog.log("No pdf viewer, showing dialog : " + ex);
            Intent promptActivity = new Intent(ctx, NoPdfViewerActivity.class);
            promptActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(promptActivity);
        }
    }

    public static void openStoreListing(Context ctx, String marketId) {
        try {
            // Tries the store app's own scheme first and falls back to the store web page when no
            // app handles it.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketId)));
        } catch (ActivityNotFoundException anfe) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + marketId)));
        }
    }

    protected static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static class DownloadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // -1 is used when the extra is missing, so the lookups below then find no download
                // and the copy fails to null.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                DownloadManager dm = getDownloadManager(context);
                Uri inputUri = dm.getUriForDownloadedFile(id);
                // The title doubles as the file name for the copy, and is null unless the download
                // finished successfully.
                String title = getCompletedTitle(dm, id);
                Uri localUri = copyToExternalStorage(context, inputUri, title);
                openPdf(context, localUri);
            }
        }
    }

    /**
     * Returns the title of the download with this id only if its status is STATUS_SUCCESSFUL; a
     * null cursor, no matching row or any other status gives null.
     */
    public static String getCompletedTitle(DownloadManager dm, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        try {
            cursor = dm.query(query);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    return cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                }
            }
            return null;
        } finally {
            // The cursor is closed on every path, including the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static Uri toFileUri(String filename) {
        return Uri.parse("file://" + filename);
    }
}
