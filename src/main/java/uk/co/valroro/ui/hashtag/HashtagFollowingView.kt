/*
 * A vertical layout built in code, with a title text above a horizontal RecyclerView of followed
 * hashtags. bindData replaces the adapter's items, and the adapter's item callback passes that
 * hashtag's text to HashtagUnfollowService.update.
 */
package uk.co.valroro.ui.hashtag

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.api.service.HashtagUnfollowService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.HashtagSearchItem

/**
 * The hashtags the user follows, in a row under a title; each can be unfollowed.
 */
class HashtagFollowingView(context: Context) : LinearLayout(context) {

    @Inject lateinit var hashtagUnfollowService: HashtagUnfollowService

    /**
     * Built before init runs inject. That is fine because the lambda reads the service only when
     * it is invoked.
     */
    private val adapter = HashtagFollowingAdapter { item -> hashtagUnfollowService.update(item.text) }

    init {
        DiscipleApplication.appComponent.inject(this)
        orientation = VERTICAL
        // Uses RecyclerView layout params because SearchMainAdapter places this view directly as a
        // list row.
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        addView(TextView(context).apply { setText(R.string.hashtag_following_title) })
        addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@HashtagFollowingView.adapter
        })
    }

    fun bindData(hashtags: List<HashtagSearchItem>) {
        adapter.items = hashtags
    }
}
