/*
 * Shows the version that getPreferredVersion picks for the given height, but only when the
 * ImageView's parent is a ViewSwitcher; for any other parent, nothing is displayed.
 */
package uk.co.valroro.model

import android.widget.ImageView
import android.widget.ViewSwitcher

import com.facebook.drawee.view.SimpleDraweeView

import uk.co.valroro.giphy.LargeFrescoGifDisplayer
import uk.co.valroro.joyundiluted.R

class WebpVersions(val versions: ImageVersions?) {

    fun display(imageView: ImageView, height: Int) {
        val gifDisplayer = LargeFrescoGifDisplayer()

        val parent = imageView.parent
        if (parent is ViewSwitcher) {
            // Switches to the second child before the image view is sized.
            parent.displayedChild = 1
            val firstView = parent.findViewById<android.view.View>(R.id.gif_image) as SimpleDraweeView

            val imageVersion = versions?.getPreferredVersion(height.toFloat())

            firstView.layoutParams.height = height
            parent.layoutParams.height = height
            // With no versions, the thumbnail URL is null and the base URL is an empty string.
            gifDisplayer.display(firstView, imageVersion?.thumbnailUrl, imageVersion?.baseUrl ?: "")
        }
    }
}
