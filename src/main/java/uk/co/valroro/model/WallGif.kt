/*
 * Wraps a WebpVersions, forwarding display to it and reporting an aspect ratio of 0 when it has no
 * versions.
 */
package uk.co.valroro.model

import android.widget.ImageView

class WallGif(val webp: WebpVersions) {

    fun display(imageView: ImageView, height: Int) {
        webp.display(imageView, height)
    }

    fun getImageVersions(): ImageVersions? {
        return webp.versions
    }

    fun getAspectRatio(): Float {
        return webp.versions?.aspectRatio ?: 0f
    }
}
