package uk.co.valroro.image

import android.widget.ImageView

/**
 * Shows the image at url in imageView, in the given style.
 */
interface ImageDisplayer {
    fun display(url: String?, imageView: ImageView, style: ImageStyle)
}
