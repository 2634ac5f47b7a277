/*
 * Loads images with Glide, always decoded as bitmaps. Every call gets its RequestManager from
 * glide(), which creates it once from the application context and then reuses it. That way pause
 * and resume act on the same manager that issued the requests. View loads are bound to the
 * ImageView, while context loads deliver the bitmap only to the callback.
 */
package uk.co.valroro.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import uk.co.valroro.model.Size

/**
 * ImageLoader on Glide. All requests go through the application's request manager, so pause and
 * resume reach every one of them.
 */
class GlideImageLoader : ImageLoader {

    private var requests: RequestManager? = null

    /**
     * The first caller's application context fixes the manager for the object's lifetime. Contexts
     * passed in later are ignored.
     */
    private fun glide(context: Context): RequestManager =
            requests ?: Glide.with(context.applicationContext).also { requests = it }

    override fun display(url: String?, imageView: ImageView, style: ImageStyle) {
        val request = glide(imageView.context).load(url).asBitmap()
        when (style) {
            ImageStyle.PLAIN -> request.into(imageView)
            // Center-crops the bitmap, then replaces the target's normal bitmap setting with a
            // circular drawable. This turns a non-square picture into a round avatar.
            ImageStyle.ROUNDED_AVATAR -> request.centerCrop().into(object : BitmapImageViewTarget(imageView) {
                override fun setResource(resource: Bitmap?) {
                    val rounded = RoundedBitmapDrawableFactory.create(imageView.resources, resource)
                    rounded.isCircular = true
                    imageView.setImageDrawable(rounded)
                }
            })
        }
    }

    override fun loadImage(url: String?, imageView: ImageView, callback: ImageLoadCallback) {
        glide(imageView.context).load(url).asBitmap()
                .listener(object : RequestListener<String, Bitmap> {
                    // Both callbacks return false, which leaves Glide's own handling in place. The
                    // image or error still reaches the view after the callback is told.
                    override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        callback.onFailed()
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap, model: String?, target: Target<Bitmap>?,
                                                 isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                        callback.onComplete(resource)
                        return false
                    }
                })
                .into(imageView)
    }

    /**
     * Target.SIZE_ORIGINAL on both sides asks Glide not to scale the bitmap.
     */
    override fun loadImage(context: Context, url: String?, callback: ImageLoadCallback) =
            load(context, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, callback)

    override fun loadImage(context: Context, url: String?, size: Size, callback: ImageLoadCallback) =
            load(context, url, size.width, size.height, callback)

    private fun load(context: Context, url: String?, width: Int, height: Int, callback: ImageLoadCallback) {
        glide(context).load(url).asBitmap().into(object : SimpleTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
                callback.onComplete(resource)
            }

            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                callback.onFailed()
            }
        })
    }

    /**
     * Before the first load, requests is null, so pause and resume do nothing.
     */
    override fun pause() {
        requests?.pauseRequests()
    }

    override fun resume() {
        requests?.resumeRequests()
    }
}
