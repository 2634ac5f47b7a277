/*
 * Binds one image row of a RecyclerView list. It passes the element's image to displayImage
 * together with the CroppedImage and loader views, and it makes the image clickable. Each click
 * goes to onImageClick with the list size, both layout managers and this holder's own smooth
 * scroller.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import org.jetbrains.anko.onClick
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.view.CroppedImage

/**
 * listSize is fixed when the holder is created. Clicks therefore report that size, even if the
 * list changes later.
 */
class PostImageHolder(private val rootView: View, val listSize: Int) : RecyclerView.ViewHolder(rootView) {

    var smoothScroller: LinearSmoothScroller = LinearSmoothScroller(rootView.context)

    /**
     * Can be called again on a reused holder. onClick then replaces the earlier listener.
     */
    fun bindPost(postElementImage: PostElementImage, layoutManager: LinearLayoutManager, layoutManagerH: LinearLayoutManager) {

        displayImage(postElementImage.image, rootView.findViewById<CroppedImage>(ViewIds.image), rootView.findViewById<RelativeLayout>(ViewIds.imageLoader))
        val image = rootView.findViewById<CroppedImage>(ViewIds.image)
        image.onClick {
            layoutManager.findFirstCompletelyVisibleItemPosition()
            onImageClick(
                    listSize,
                    layoutManager,
                    layoutManagerH,
                    smoothScroller
            )
        }
    }

}
