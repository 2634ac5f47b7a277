/*
 * Shows hashtag items in rows, each with the tag text, a post count and a thumbnail that Glide
 * loads. Tapping a row's unfollow button opens a confirmation dialog. On confirm, the row swaps
 * its remove icon for a progress bar and hands the item to unfollowClick. Every bind resets the
 * row to show the icon and hide the bar, so a recycled row does not keep that pending state.
 */
package uk.co.valroro.ui.hashtag

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import uk.co.valroro.adapter.BaseRecyclerViewAdapter
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.ui.views.CropImageView
import uk.co.valroro.view.ViewInflater

class HashtagFollowingAdapter(val unfollowClick: (HashtagSearchItem) -> Unit) : BaseRecyclerViewAdapter<HashtagSearchItem>() {

    /**
     * FollowingViewHolder looks up its views once in its property initialisers, so each bind only
     * sets values.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.item_hashtag_following_item)
        return HashtagFollowingAdapter.FollowingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewHolder = holder as FollowingViewHolder

        val item = items[position]
        viewHolder.tag.text = item.text
        viewHolder.count.text = "${item.count} posts"
        // Both are reset here because showUnfollowDialog may have left this recycled row with the
        // bar shown and the icon hidden.
        viewHolder.progressBar.visibility = View.GONE
        viewHolder.unfollowIcon.visibility = View.VISIBLE

        Glide.with(viewHolder.v.context)
                .load(item.thumbnailUrl)
                .animate(R.anim.fadein)
                .into(viewHolder.image)

        // The listener is replaced on every bind, so it captures the item at this position rather
        // than one from an earlier use of the holder.
        viewHolder.unfollowButton.setOnClickListener { v -> showUnfollowDialog(viewHolder, item) }
    }

    private fun showUnfollowDialog(viewHolder: FollowingViewHolder, item: HashtagSearchItem) {
        DialogHelper.showConfirmation(viewHolder.itemView.context, item.text) {
            viewHolder.unfollowIcon.visibility = View.GONE
            viewHolder.progressBar.visibility = View.VISIBLE
            unfollowClick.invoke(item)
        }
    }

    class FollowingViewHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val unfollowIcon = v.findViewById<ImageView>(R.id.remove_icon)
        var progressBar = v.findViewById<ProgressBar>(R.id.bar)
        var unfollowButton = v.findViewById<RelativeLayout>(R.id.btn_unfollow)
        val tag = v.findViewById<TextView>(R.id.hashtag_follwoing_tag)
        val count = v.findViewById<TextView>(R.id.hashtag_follwoing_count)
        val image = v.findViewById<CropImageView>(R.id.hashtag_follwoing_image)
    }
}
