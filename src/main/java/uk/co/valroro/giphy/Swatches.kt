/*
 * Sets an image view's background to the dominant palette colour of a low-res image. Colours are
 * cached per URL, so a URL seen before is coloured without a fetch.
 */
package uk.co.valroro.giphy

import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import org.jetbrains.anko.backgroundColor
import java.util.HashMap
import java.util.concurrent.Executor

/**
 * Caching swatch command
 */
public object Swatches {

    /**
     * Keys are image URLs and values are ARGB colour ints; entries are never removed.
     */
    public val swatches: HashMap<String, Int> = hashMapOf()

    public fun setBackground(imageView: SimpleDraweeView, loResUrl: String) {
        if (swatches.containsKey(loResUrl)) {
            imageView.backgroundColor = swatches.get(loResUrl)!!
        } else {
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(loResUrl), null)
            // On a miss, Fresco decodes the image, and the subscriber runs on the UI-thread
            // executor. It stores the dominant colour, falling back to opaque 0xFF444444, and then
            // applies that colour.
            dataSource.subscribe(FrescoPaletteSubscriber {
                swatches.put(loResUrl, it.getDominantColor(0xFF444444.toInt()))
                imageView.backgroundColor = swatches.get(loResUrl)!!
            },
                    UiThreadImmediateExecutorService.getInstance() as Executor)
        }
    }
}
