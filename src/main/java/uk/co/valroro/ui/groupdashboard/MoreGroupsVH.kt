/*
 * View holder for a row whose text, when tapped, opens hashtag search through AppNavigator. The
 * tap does nothing unless the row's context is a FragmentActivity.
 */
package uk.co.valroro.ui.groupdashboard

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.helpers.AppNavigator

class MoreGroupsVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
  fun bind() {
    val moreGroups = itemView.findViewById<TextView>(R.id.item_group_more_groups_txt)
    moreGroups.setOnClickListener {
      val context = itemView.context
      if (context is FragmentActivity) {
        AppNavigator(context).startSearchHashtag(true)
      }
    }
  }
}
