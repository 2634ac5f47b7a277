/*
 * Attaches a local image file. show decodes a size-limited bitmap for the thumbnail. upload
 * fetches upload parameters, decodes the full bitmap and sends it through doS3Upload, which
 * reports through the progress indicator. The class is open so MemeAttachment can replace only the
 * preview.
 */
package uk.co.valroro.presenter

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.S3ImageUploader
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.helpers.BitmapLoader
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.view.visible

open class ImageAttachment(val filePath: String) : Attachment {

    override fun remove(mediaThumb: ViewGroup) {
        super.remove(mediaThumb)
    }

    override fun show(mediaThumb: ViewGroup) {
        with(mediaThumb.findViewById(R.id.media_thumb_image) as ImageView) {
            visible()
            // The 256 by 256 arguments bound the decoded preview instead of loading the full image
            // into the thumbnail.
            setImageBitmap(BitmapLoader.loadBitmapWithSize(context, Uri.parse(filePath), 256, 256))
        }
    }

    override fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (uploadedAttachment: UploadedAttachment?) -> Unit) {
        // Both this call and the full bitmap decode run on the caller's thread before any transfer
        // starts.
        val parameters = discipleApi.retrieveUploadParameters("")
        val bitmap = BitmapLoader.loadBitmap(context, Uri.parse(filePath))
        val s3Uploader = S3ImageUploader(bitmap, "")
        // The uploader doubles as the result handed to complete on success.
        doS3Upload(parameters, s3Uploader, progressIndicator) { ok ->
            complete(if (ok) s3Uploader else null)
        }
    }
}
