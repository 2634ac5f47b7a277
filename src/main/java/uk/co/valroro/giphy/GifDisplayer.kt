/*
 * Shows an animated image in a Fresco view: the low-resolution request loads first, then the main
 * request replaces it and plays automatically. Implementers decide which GifSet URLs feed that
 * call.
 */
package uk.co.valroro.giphy

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest

interface GifDisplayer {
    fun display(imageView: SimpleDraweeView, loResUrl: String?, url: String, progress: Boolean = false) {
        val controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setLowResImageRequest(ImageRequest.fromUri(loResUrl))
                .setImageRequest(ImageRequest.fromUri(url))
                .build()

        imageView.controller = controller

        // A progress bar is added only when asked for; otherwise the view's hierarchy is left as
        // it is.
        if (progress) {
            val hierarchy = imageView.hierarchy
            hierarchy.setProgressBarImage(ProgressBarDrawable())
        }
    }

    fun display(imageView: SimpleDraweeView, gifSet: GifSet)
}
