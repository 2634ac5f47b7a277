/*
 * Helpers shared by the post adapters: they classify a Post, advance scrolling in a vertical list
 * nested inside a horizontal one, and warm images ahead of use. prefetchPost and prefetchImage
 * preload images through Glide at full-screen size. displayImage loads a portrait version through
 * the application event bus and shows an optional loading view around that load.
 */
package uk.co.valroro.adapter

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide

import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.ScreenPercentUtils
import uk.co.valroro.image.ImageLoadCallback
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.Post
import uk.co.valroro.model.PostImage
import uk.co.valroro.model.UserContent

/**
 * Any post with an action button counts as web, whatever its type field says.
 */
fun Post.isWeb() : Boolean { return hasActionButton() }

fun Post.isImage() : Boolean { return type == UserContent.Type.IMAGE }

fun Post.isVideo() : Boolean { return type == UserContent.Type.VIDEO }

fun onImageClick(listSizeV : Int, layoutManagerV: LinearLayoutManager, layoutManagerH: LinearLayoutManager, smoothScroller: LinearSmoothScroller) {
    val currentPositionH = layoutManagerH.findLastCompletelyVisibleItemPosition()
    val currentPositionV = layoutManagerV.findLastCompletelyVisibleItemPosition()

    // With listSizeV 4 and item 3 fully visible, the tap moves the horizontal list to its next
    // page; otherwise the vertical list advances one item.
    if(currentPositionV >= listSizeV - 1) {
        smoothScroller.targetPosition = currentPositionH + 1
        layoutManagerH.startSmoothScroll(smoothScroller)
    } else {
        smoothScroller.targetPosition = currentPositionV + 1
        layoutManagerV.startSmoothScroll(smoothScroller)
    }
}

fun prefetchPost(post: Post?, currentPosition: Int, context: Context) {
    if (post == null || post.images == null || post.images.size <= 0) {
        return
    }

    // The adapter position is reused as the first image index. With position 1, a count of 3 and 3
    // images, end clamps to 2 and indices 1..2 are preloaded.
    var end = currentPosition + PostImagePrefetchSettings.getPrefetchCount()
    if (end >= post.images.size)
        end = post.images.size - 1
    for (i in currentPosition..end) {
        if (post.images[i] != null)
            prefetchImage(post.images[i], context)
    }

    if (post.video != null && post.video.image != null)
        prefetchImage(post.video.image, context)
}

fun prefetchImage(image: PostImage, context: Context) {
    val imageUrl = image.getPreferredVersion(context).url
    DebugLog.log("Prefetching Image: $imageUrl")
    Glide.with(context)
            .load(imageUrl).preload(ScreenPercentUtils.getWidthFromScreenPercent(100), ScreenPercentUtils.getHeightFromScreenPercent(100))
}

fun displayImage(image: PostImage?, imageView: ImageView?, loadingView: View?) {
    if (image == null || imageView == null)
        return
    // The loading view is hidden again on both success and failure, so it does not stay visible
    // after a finished load.
    if (loadingView != null)
        loadingView.visibility = View.VISIBLE
    DiscipleApplication.getEventBus().loadImage(image.getPortrait_h1920(imageView.context).url, imageView, object : ImageLoadCallback {
        override fun onComplete(resource: Bitmap) {
            loadingView?.visibility = View.GONE
        }

        override fun onFailed() {
            loadingView?.visibility = View.GONE
        }
    })
}
