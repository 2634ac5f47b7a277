package uk.co.valroro.image

import android.content.Context
import android.widget.ImageView
import uk.co.valroro.model.Size

/**
 * Loads images from the network for views and for code that needs the bitmap.
 */
interface ImageLoader : ImageDisplayer {

    /**
     * Shows the image in imageView and tells callback.
     */
    fun loadImage(url: String?, imageView: ImageView, callback: ImageLoadCallback)

    /**
     * Loads the bitmap at its own size.
     */
    fun loadImage(context: Context, url: String?, callback: ImageLoadCallback)

    /**
     * Loads the bitmap scaled to size.
     */
    fun loadImage(context: Context, url: String?, size: Size, callback: ImageLoadCallback)

    /**
     * Holds back loading, while a list is flung.
     */
    fun pause()

    fun resume()
}
