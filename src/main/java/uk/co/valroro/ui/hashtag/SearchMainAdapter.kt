/*
 * Feeds the search screen's list from three inputs. Setting groups, hashtags or following pushes
 * that part into one SearchAcitvityData, which lays out the rows, and then redraws everything.
 * Each row's view type is the ordinal of its SearchListItemType and picks its holder. Group and
 * hashtag rows call back through showGroup and showHashtag, and title and no-results rows share
 * one plain text holder.
 */
package uk.co.valroro.ui.hashtag

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.model.HashtagSearchResponse

/**
 * The search screen's list: other groups, the hashtags found and the hashtags followed, each part
 * under its title, in the order [SearchAcitvityData] keeps.
 */
class SearchMainAdapter(private val showGroup: (Group) -> Unit, private val showHashtag: (HashtagSearchItem) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = SearchAcitvityData()

    var groups: Groups? = null
        set(value) {
            field = value
            data.setGroupsData(value)
            notifyDataSetChanged()
        }

    var hashtags: HashtagSearchResponse? = null
        set(value) {
            field = value
            data.setHashtagSearchData(value?.hashtags)
            notifyDataSetChanged()
        }

    var following: HashTagFollowingResponse? = null
        set(value) {
            field = value
            // toMutableList always makes a new list, so changes to it inside the data leave the
            // response's list untouched.
            data.setHashtagFollowingData(value?.hashtags?.toMutableList())
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = data.size()

    /**
     * Every position below size() must have an item, or this throws. For example, a
     * HASHTAG_FOLLOWING row gives view type 4.
     */
    override fun getItemViewType(position: Int): Int = data.getItem(position)!!.itemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Maps the ordinal back to the type. TITLE and HASHTAG_SEARCH_NO_ITEMS both reach the else
        // branch and get the title layout.
        return when (SearchListItemType.values()[viewType]) {
            SearchListItemType.GROUPS_ITEM -> GroupsViewHolder(inflater.inflate(R.layout.item_search_suggestion, parent, false), showGroup)
            SearchListItemType.HASHTAG_SEARCH_ITEM ->
                HashtagSuggestionsViewHolder(inflater.inflate(R.layout.item_search_suggestion, parent, false), showHashtag)
            SearchListItemType.HASHTAG_FOLLOWING -> HashtagFollowingViewHolder(HashtagFollowingView(parent.context))
            else -> TextHolder(inflater.inflate(R.layout.item_search_title, parent, false))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position with no item leaves the holder as it was.
        val item = data.getItem(position) ?: return
        when (holder) {
            is GroupsViewHolder -> holder.bindData(item.itemData as Group)
            is HashtagSuggestionsViewHolder -> holder.bindData(item.itemData as HashtagSearchItem)
            is HashtagFollowingViewHolder -> holder.bindData(item.itemData as List<HashtagSearchItem>)
            is TextHolder -> (holder.itemView as TextView).text =
                    if (item.itemType == SearchListItemType.HASHTAG_SEARCH_NO_ITEMS) holder.itemView.context.getString(R.string.searchNoResults)
                    else item.itemData as String
        }
    }

    private class TextHolder(view: View) : RecyclerView.ViewHolder(view)
}
