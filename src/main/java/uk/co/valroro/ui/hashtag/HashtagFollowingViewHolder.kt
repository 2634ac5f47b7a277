package uk.co.valroro.ui.hashtag

import android.support.v7.widget.RecyclerView
import uk.co.valroro.model.HashtagSearchItem

// TODO why this viewholder extends from item in list?
class HashtagFollowingViewHolder(itemView: HashtagFollowingView) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast holds because the constructor only accepts a HashtagFollowingView. The whole list
     * goes to that single view.
     */
    fun bindData(hashtags: List<HashtagSearchItem>) {
        (itemView as HashtagFollowingView).bindData(hashtags)
    }
}
