/*
 * Binds one hashtag suggestion to a list row, with the tag text on the left and its post count on
 * the right; tapping the row hands the item to showHashtag.
 */
package uk.co.valroro.ui.hashtag

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.HashtagSearchItem

class HashtagSuggestionsViewHolder(val v: View, val showHashtag: (HashtagSearchItem) -> Unit) :
        RecyclerView.ViewHolder(v) {

    /**
     * A null item skips everything, so the row keeps its previous texts and click listener.
     */
    fun bindData(hashtagSearchItem: HashtagSearchItem?) {
        hashtagSearchItem?.run {
            run {
                with(v.findViewById<TextView>(R.id.item_suggestion_right_txt)) {
                    text = "${hashtagSearchItem.count} posts "
                }
                with(v.findViewById<TextView>(R.id.item_suggestion_left_txt)) {
                    text = hashtagSearchItem.text
                }

                v.setOnClickListener { v -> showHashtag.invoke(hashtagSearchItem) }
            }
        }
    }
}
