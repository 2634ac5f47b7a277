/*
 * Shows one row per group, then a single row that leads to more groups, so the count is always
 * groups plus one and the last position is the more row. Setting groups or unreadPosts redraws the
 * whole list. Each group row looks up its unread count by the group's key.
 */
package uk.co.valroro.ui.groupdashboard

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group

/**
 * The user's groups with their unread post counts, then a row that leads to more groups.
 */
class GroupsAdapter(private val listener: GroupListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface GroupListener {
        fun onGroupClicked(group: Group)
    }

    var groups: List<Group> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Unread posts by the group's key. */
    var unreadPosts: Map<String, Int> = emptyMap()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = groups.size + 1

    /**
     * With two groups, positions 0 and 1 are group rows and 2 is the more row; with no groups,
     * only the more row shows.
     */
    override fun getItemViewType(position: Int): Int = if (position < groups.size) TYPE_GROUP else TYPE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_GROUP) VH(inflater.inflate(R.layout.item_group_dashboard, parent, false))
        else MoreGroupsVH(inflater.inflate(R.layout.item_group_dashboard_more, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VH -> {
                val group = groups[position]
                // A missing, zero or negative count becomes null; a count of 5 becomes the text
                // "5".
                val unread = unreadPosts[group.key]?.takeIf { it > 0 }?.toString()
                holder.bind(group, unread, listener)
            }
            is MoreGroupsVH -> holder.bind()
        }
    }

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_MORE = 1
    }
}
