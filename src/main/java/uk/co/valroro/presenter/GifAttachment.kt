/*
 * Represents a GIF from a GifSet. show plays the set's low-resolution URL in the drawee view.
 * upload sends no data; it calls complete at once with an UploadedAttachment that adds the set's
 * id to the request media and reports the GIF post type.
 */
package uk.co.valroro.presenter

import android.content.Context
import android.view.ViewGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.HasMedia
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.view.visible

class GifAttachment(val gifSet: GifSet) : Attachment {

    override fun remove(mediaThumb: ViewGroup) {
        super.remove(mediaThumb)
    }

    override fun show(mediaThumb: ViewGroup) {
        mediaThumb.apply {
            // The drawee is made visible before its controller is set, so the GIF appears as soon
            // as it loads.
            with(findViewById(R.id.gif_image) as SimpleDraweeView) { visible() }
            with(findViewById(R.id.gif_image) as SimpleDraweeView) {
                // Autoplay starts the animation without user action, and the image request uses
                // the low-resolution URL to keep the thumbnail light.
                controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setImageRequest(ImageRequest.fromUri(gifSet.loRes.url)).build()
            }
        }
    }

    /**
     * Ignores context, API and progress indicator, and calls complete synchronously before
     * returning, never with null.
     */
    override fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator, complete: (uploadedAttachment: UploadedAttachment?) -> Unit) {
        complete(object : UploadedAttachment {
            override fun modify(imagesAndVideos: HasMedia?) {
                // A null HasMedia is skipped by the safe call, so modify then does nothing.
                imagesAndVideos?.addGiphyGif(gifSet.id)
            }

            override fun getMediaType(): PostAnalytics.PostType =
                PostAnalytics.PostType.GIF

        })

    }
}
