/*
 * Each post becomes a full-size page holding its own vertical RecyclerView. That list's
 * VerticalPostContentAdapter gets the post, the following post, the page's vertical layout manager
 * and the shared horizontal one. Binding a page also hands the following post to prefetchPost.
 * Positions the base class reports as loading items are left unbound.
 */
package uk.co.valroro.adapter

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import uk.co.valroro.deeplink.push.PnManager
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.ModelList
import uk.co.valroro.model.Post
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * Adapter of the immersive wall: one page per post, each a vertical list of the post's elements
 * (VerticalPostContentAdapter), with the next posts' images fetched ahead.
 */
class PostImagePrefetchSettings(posts: ModelList<Post>?,
                                private val activity: Activity,
                                private val subscriptionManager: SubscriptionManager,
                                private val configuration: Configuration,
                                private val subscriptionStatusManager: SubscriptionStatusManager,
                                private val pnManager: PnManager,
                                private val layoutManagerH: LinearLayoutManager)
    : ModelListAdapter<RecyclerView.ViewHolder, Post>(posts) {

    class PageHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val list = RecyclerView(parent.context)
        /**
         * MATCH_PARENT both ways so each post fills one page of the horizontal list.
         */
        list.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(list)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading positions and holders of other types are left as they are.
        if (holder !is PageHolder || isLoadingItem(position)) return
        val post = getItem(position)
        // The next post is used only when it exists and is not a loading item; at the last post,
        // or when position + 1 is loading, nextPost is null and nothing is prefetched.
        val nextPost = if (position + 1 < itemCount && !isLoadingItem(position + 1)) getItem(position + 1) else null
        // A LayoutManager can belong to only one RecyclerView, so each bind makes a new one for
        // this page.
        val layoutManagerV = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        holder.list.layoutManager = layoutManagerV
        holder.list.adapter = VerticalPostContentAdapter(activity, post, nextPost, layoutManagerV, layoutManagerH,
                subscriptionManager, configuration, subscriptionStatusManager)
        // Prefetching starts at index 0 of the following post.
        nextPost?.let { prefetchPost(it, 0, activity) }
    }

    companion object {
        /**
         * How many images past the one showing are fetched ahead.
         */
        private const val PREFETCH_COUNT = 2

        /**
         * Lets Java callers call it on the class without going through Companion.
         */
        @JvmStatic
        fun getPrefetchCount(): Int = PREFETCH_COUNT
    }
}
