/*
 * Copies an image behind a content URI into the media store and returns the new URI string, and
 * classifies URL strings by their scheme prefix.
 */
package uk.co.valroro.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

object UriUtil {
    fun getImageUrlWithAuthority(context: Context, uri: Uri): String? {
        if (uri.authority == null)
            return null
        var InputStream: InputStream? = null
        try {
            InputStream = context.getContentResolver().openInputStream(uri)
            // A stream that can't be decoded gives null, and a missing file is logged and also
            // ends in null; the finally block closes the stream in either case.
            val bmp = BitmapFactory.decodeStream(InputStream) ?: return null
            return writeToTempImageAndGetPathUri(context, bmp).toString()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                InputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return null
    }

    fun writeToTempImageAndGetPathUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // Saves the bitmap to the media store and parses the returned location string into a Uri.
        val path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null)
        return Uri.parse(path)
    }

    fun getUriType(url: String?): UriType {
        // A null URL counts as web, and any string without an exact http:, https:, mailto: or tel:
        // prefix is treated as a deeplink.
        return if (url != null) {
            if (url.startsWith("http:") || url.startsWith("https:"))
                UriType.web
            else if (url.startsWith("mailto:"))
                UriType.mail
            else if (url.startsWith("tel:"))
                UriType.tel
            else
                UriType.deeplink
        } else {
            UriType.web
        }
    }

    enum class UriType {
        web, tel, mail, deeplink
    }
}
