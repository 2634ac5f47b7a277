package uk.co.valroro.image

import android.widget.ImageView
import uk.co.valroro.application.DiscipleApplication

/**
 * How an image is shown: as it is, or cropped to a circle for avatars.
 */
enum class ImageStyle {
    PLAIN, ROUNDED_AVATAR;

    fun display(url: String?, imageView: ImageView) {
        DiscipleApplication.getEventBus().display(url, imageView, this)
    }

    companion object {
        @JvmStatic
        fun showImage(url: String?, imageView: ImageView, style: ImageStyle) = style.display(url, imageView)
    }
}
