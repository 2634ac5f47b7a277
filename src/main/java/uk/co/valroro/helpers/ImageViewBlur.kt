package uk.co.valroro.helpers

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Shows a drawable blurred behind a screen's content: the picture is shrunk to a few pixels and
 * scaled back up with filtering.
 */
object ImageViewBlur {

    private const val SHRINK = 16

    fun display(imageView: ImageView, drawableRes: Int, context: Context) {
        val bitmap = ImageHelpers.decodeSampled(context, drawableRes, imageView.width, imageView.height) ?: return
        val small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.width / SHRINK), Math.max(1, bitmap.height / SHRINK), true)
        imageView.setImageBitmap(Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true))
    }
}
