package uk.co.valroro.image

import android.graphics.Bitmap

/**
 * Told when an image has loaded, with its bitmap, or has failed.
 */
interface ImageLoadCallback {
    fun onComplete(bitmap: Bitmap)

    fun onFailed()
}
