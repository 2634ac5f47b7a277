/*
 * Feeds a vertical RecyclerView with the parts of one post: a header, then either a paywall, a web
 * page, up to four images or a video. The element list is built once, when the adapter is created.
 * getItemViewType maps each element's class to a type constant, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts both back and binds them. Every bind also prefetches
 * the post's images from the bound position onward. The vertical and horizontal layout managers
 * are handed to the holders.
 */
package uk.co.valroro.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.view.ViewInflater

class VerticalPostContentAdapter(val context: Context,
                                 val post: Post,
                                 val nextPost: Post?,
                                 val layoutManager: LinearLayoutManager,
                                 val layoutManagerH: LinearLayoutManager,
                                 val subscriptionManager: SubscriptionManager,
                                 val configuration: Configuration,
                                 val subscriptionStatusManager: SubscriptionStatusManager)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the type constants returned by getItemViewType; onCreateViewHolder and
     * onBindViewHolder must switch on the same values.
     */
    companion object {
        val POST_ELEMENT_TYPE_HEADER = 0
        var POST_ELEMENT_TYPE_VIDEO = 1
            private set
        var POST_ELEMENT_TYPE_WEB = 2
            private set
        var POST_ELEMENT_TYPE_IMAGE = 3
            private set
        var POST_ELEMENT_TYPE_NOSUBSCRIPTION = 4
            private set
    }

    var smoothScroller: LinearSmoothScroller

    lateinit var list: MutableList<Any>

    /**
     * The list must exist before RecyclerView calls getItemCount, so it is built here during
     * construction.
     */
    init {
        generatePostElementList(context)
        smoothScroller = LinearSmoothScroller(context)
    }

    /**
     * holder.itemViewType was set from getItemViewType for this position, so each cast matches the
     * element class stored there.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            POST_ELEMENT_TYPE_HEADER -> {
                val it = list[position]
                (holder as PostElementHeaderHolder).bindHeader(it as PostElementHeader, layoutManager, layoutManagerH, position, itemCount)
            }
            POST_ELEMENT_TYPE_VIDEO -> {
                val it = list[position]
                (holder as SimpleExoPlayerViewHolder).bindPostElement(it as PostElementVideo)
            }
            POST_ELEMENT_TYPE_IMAGE -> {
                val it = list[position]
                (holder as PostImageHolder).bindPost(it as PostElementImage, layoutManager, layoutManagerH)
            }
            POST_ELEMENT_TYPE_WEB -> {
                val it = list[position]
                (holder as PostElementWebHolder).bind(it as PostElementWeb)
            }
            // The paywall holder needs no list element, only the layout manager.
            POST_ELEMENT_TYPE_NOSUBSCRIPTION -> {
                (holder as SubscriptionPaywallHolder).bind(layoutManager)
            }
            else -> { }
        }
        prefetchPost(post, position, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            POST_ELEMENT_TYPE_HEADER -> PostElementHeaderHolder(ViewInflater.inflate(parent, R.layout.item_wall_immersive_header))
            POST_ELEMENT_TYPE_WEB -> PostElementWebHolder(ViewInflater.inflate(parent, R.layout.item_wall_immersive_web))
            // The image holder receives the list size as it is at inflation time.
            POST_ELEMENT_TYPE_IMAGE -> PostImageHolder(ViewInflater.inflate(parent, R.layout.item_wall_immersive_image), list.size)
            POST_ELEMENT_TYPE_VIDEO -> SimpleExoPlayerViewHolder(ViewInflater.inflate(parent, R.layout.item_wall_immersive_video))
            POST_ELEMENT_TYPE_NOSUBSCRIPTION -> SubscriptionPaywallHolder(ViewInflater.inflate(parent, R.layout.fragment_welcome_subscribe2), subscriptionManager, configuration)
            else -> PostElementWebHolder(ViewInflater.inflate(parent, R.layout.item_wall_immersive_web))
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Unknown element classes fall back to the header type, whereas onCreateViewHolder falls back
     * to a web holder.
     */
    override fun getItemViewType(position: Int): Int {
        val post = list[position]
        when (post) {
            is PostElementVideo -> return POST_ELEMENT_TYPE_VIDEO
            is PostElementImage -> return POST_ELEMENT_TYPE_IMAGE
            is PostElementHeader -> return POST_ELEMENT_TYPE_HEADER
            is PostElementWeb -> return POST_ELEMENT_TYPE_WEB
            is PostElementNoSubscription -> return POST_ELEMENT_TYPE_NOSUBSCRIPTION
            else -> return POST_ELEMENT_TYPE_HEADER
        }
    }

    /**
     * Each call replaces the list. The header always comes first. A locked post yields exactly a
     * header plus a paywall, and a post that is neither web, image nor video yields only the
     * header.
     */
    fun generatePostElementList(context: Context) {
        var countImage = 0
        list = ArrayList()

        // Subscriber-only posts stay locked for users without a subscription
        var unLocked = true
        if (post.isSubscriberOnly) {
            if (!subscriptionStatusManager.isSubscribed()) {
                unLocked = false
            }
        }

        val header = PostElementHeader(
                post.getContent(),
                post.image,
                unLocked,
                post.isVideo()
        )

        list.add(header)

        if (!unLocked) {
            list.add(PostElementNoSubscription())
            return
        }

        // Web is tested first, so a post with an action button becomes a single web element even
        // if its type is image or video. The secret flag is inverted before it is passed on.
        if (post.isWeb()) {
            list.add(PostElementWeb(
                    post.actionButton.url,
                    !post.actionButton.secret,
                    post.id.toString(),
                    post.isSponsored)
            )
        } else if (post.isImage()) {
            for (image in post.images) {
                // countImage is 1-based, so with six images the list receives images 2 to 5 and
                // the sixth is never shown.
                countImage++
                // The first image is skipped; at most the next four are shown
                if (countImage > 1 && countImage < 6) {
                    list.add(PostElementImage(image))
                    // Index countImage is the image after the current one, so each added image
                    // warms its successor. With exactly two images there is no successor, so the
                    // second image itself is prefetched instead.
                    when {
                        countImage < post.images.size -> {
                            val postNextImage = post.images[countImage]
                            prefetchImage(postNextImage, context)
                        }
                        countImage == 2 -> prefetchImage(image, context)
                    }
                }
            }
        } else if (post.isVideo()) {
            // A header without its own image takes the video's thumbnail.
            header.image ?: header.setImage(post.video.image)
            list.add(PostElementVideo(post.video))
        }
    }
}
