/*
 * Models a media item attached to a post: show puts a preview into a thumbnail container, and
 * upload reports an UploadedAttachment, or null, through a callback. remove clears the preview and
 * hides the container, and implementations inherit it.
 */
package uk.co.valroro.presenter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.view.gone

interface Attachment {
    /**
     * complete gets null when the upload failed or was cancelled.
     */
    fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (uploadedAttachment: UploadedAttachment?) -> Unit)
    fun show(mediaThumb: ViewGroup)
    /**
     * Both the image view and the animated drawee are cleared whichever one show filled, so one
     * container can be reused across attachment kinds.
     */
    fun remove(mediaThumb: ViewGroup) {
        mediaThumb.apply {
            (findViewById(R.id.media_thumb_image) as ImageView).setImageResource(0)
            with(findViewById(R.id.gif_image) as SimpleDraweeView) {
                controller = null
            }
            gone()
        }

    }
}
