/*
 * Binds one group to a list row, with its name on the left and its membership type on the right;
 * tapping the row passes the group to showGroup.
 */
package uk.co.valroro.ui.hashtag

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group

class GroupsViewHolder(val v: View, val showGroup : (Group) -> Unit ) :
        RecyclerView.ViewHolder(v) {

    /**
     * A null group skips everything, so the row keeps its old texts and click listener.
     */
    fun bindData(groupItem : Group?) {
        groupItem?.run {
            run {
                with(v.findViewById<TextView>(R.id.item_suggestion_left_txt)) {
                    text = name
                }

                with(v.findViewById<TextView>(R.id.item_suggestion_right_txt)) {
                    text = membershipType!!.value
                }

                v.setOnClickListener { v -> showGroup.invoke(groupItem) }
            }
        }
    }
}
