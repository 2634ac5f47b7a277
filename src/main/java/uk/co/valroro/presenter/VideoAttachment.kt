/*
 * Represents a video, given by file path, as a post attachment. show resolves the path, builds a
 * full-screen video thumbnail and puts it in the thumbnail image view. upload checks the resolved
 * file against the size limit and sends it with S3VideoUploader through doS3Upload, which reports
 * progress to the ProgressIndicator.
 */
package uk.co.valroro.presenter

import android.content.Context
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import java.io.File
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.S3VideoUploader
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.view.makeVisible

class VideoAttachment(val filePath: String) : Attachment {
    override fun show(mediaThumb: ViewGroup) {
        val imageView = mediaThumb.findViewById(R.id.media_thumb_image) as ImageView
        imageView.makeVisible()

        val resolvedPath = when (filePath.contains("://")) {
            true -> filePath
            else -> "file://" + filePath
        }
        val bitmap = ThumbnailUtils.createVideoThumbnail(
                PostOnWallActivity.resolveFilePath(filePath, resolvedPath, imageView.context),
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
        imageView.setImageBitmap(bitmap)
    }

    override fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (UploadedAttachment?) -> Unit) {
        // Upload parameters are fetched before the size check, so they are requested even when the
        // file is then rejected.
        val uploadParameters = discipleApi.retrieveUploadParameters("")

        val resolvePath = when (filePath.contains("://")) {
            true -> filePath
            else -> "file://" + filePath
        }
        val exactFilePath = PostOnWallActivity.resolveFilePath(filePath, resolvePath, context)
        val file = File(exactFilePath)
        // An oversized file shows a short toast and returns without calling complete.
        if (!PostOnWallActivity.isFileUnderLimit(file)) {
            Toast.makeText(context, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show()
            return
        }

        val uploadedImage = S3VideoUploader(file)
        // complete runs only from the upload's completion callback, after the transfer, not when
        // upload returns; a failed or cancelled transfer passes null.
        doS3Upload(uploadParameters, uploadedImage, progressIndicator) { ok ->
            complete(if (ok) uploadedImage else null)
        }
    }

}
