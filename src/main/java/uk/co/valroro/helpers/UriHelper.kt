package uk.co.valroro.helpers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The file behind a picked image or video.
 */
class UriHelper {

    companion object {

        /**
         * A file Uri gives its own path; a content Uri the media store's file, or a copy in the
         * cache when the provider names no file.
         */
        @JvmStatic
        fun getPath(context: Context, uri: Uri?): String? {
            if (uri == null) return null
            if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst() && !cursor.getString(column).isNullOrEmpty()) {
                    return cursor.getString(column)
                }
            }
            val input = context.contentResolver.openInputStream(uri) ?: return null
            val copy = File(context.cacheDir, "picked_" + System.currentTimeMillis())
            input.use { source -> copy.outputStream().use { source.copyTo(it) } }
            return copy.absolutePath
        }
    }
}
