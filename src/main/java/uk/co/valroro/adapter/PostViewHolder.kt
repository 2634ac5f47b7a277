/*
 * Binds one post into a row that itself holds a vertical, page-snapping list of that post's
 * content. bindPost builds a fresh vertical layout manager and a new VerticalPostContentAdapter
 * for the recycler_view container. It gives the adapter the post, the following post, both layout
 * managers and the injected managers and configuration.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import uk.co.valroro.deeplink.push.PnManager
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.Post
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.view.DiscipleVideoContainer

class PostViewHolder(v: View,
                     bind: Boolean,
                     private val subscriptionManager: SubscriptionManager,
                     private val configuration: Configuration,
                     private val subscriptionStatusManager: SubscriptionStatusManager,
                     private val pnManager: PnManager) : RecyclerView.ViewHolder(v) {

    private val view: View = v

    fun bindPost(post: Post?, nextPost: Post?, layoutManagerH: LinearLayoutManager) {
        val context = view.context
        val layoutManagerV = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Prefetch is turned off only when the post has an action button whose URL, together with
        // linkIsShareable, yields an object from pnManager.findPnObject. A null post, a post
        // without a button, or no match leaves prefetch on.
        layoutManagerV.isItemPrefetchEnabled = post == null || !post.hasActionButton()
                || pnManager.findPnObject(post.actionButton.url, post.linkIsShareable) == null

        // A null post leaves the container's existing layout manager and adapter in place.
        if (null != post) {
            view.findViewById<DiscipleVideoContainer>(R.id.recycler_view).setLayoutManager(layoutManagerV)
            val verticalPostContentAdapter = VerticalPostContentAdapter(view.context, post, nextPost, layoutManagerV, layoutManagerH, subscriptionManager, configuration, subscriptionStatusManager)
            view.findViewById<DiscipleVideoContainer>(R.id.recycler_view).setAdapter(verticalPostContentAdapter)

            val snapHelper = PagerSnapHelper()
            // Clearing the fling listener first lets attachToRecyclerView succeed when the holder
            // is rebound, because a PagerSnapHelper throws if the RecyclerView already has an
            // OnFlingListener set.
            view.findViewById<DiscipleVideoContainer>(R.id.recycler_view).onFlingListener = null
            snapHelper.attachToRecyclerView(view.findViewById<DiscipleVideoContainer>(R.id.recycler_view))
        }
    }
}
