/*
 * Binds one group row. It shows the name and loads an image sized to the row's height with Glide.
 * It shows an unread-posts badge when a count string is given and forwards taps to the listener.
 */
package uk.co.valroro.ui.groupdashboard

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.ui.views.CropImageView

class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

  fun bind(group: Group, unreadPosts: String?, listener: GroupsAdapter.GroupListener?) {
    // Before layout the height is 0, so 200 is requested. After layout the row height is passed to
    // getPrefferedImageUrl instead.
    var prefWidth = 200
    if (itemView.height > 0) {
      prefWidth = itemView.height
    }

    itemView.findViewById<TextView>(R.id.item_group_name).text = group.name
    if (itemView.findViewById<CropImageView>(R.id.item_group_image) != null) {
      val url = group.getPrefferedImageUrl(prefWidth)
      if (url != null) {
        Glide.with(itemView.context).load(url).into(itemView.findViewById<CropImageView>(R.id.item_group_image))
      } else {
        itemView.findViewById<CropImageView>(R.id.item_group_image).setImageBitmap(null)
      }
    }

    val badge = itemView.findViewById<LinearLayout>(R.id.item_group_badge)
    // The badge is hidden on every bind, so a recycled row does not keep an earlier group's badge;
    // a null unreadPosts leaves it hidden.
    badge.visibility = View.INVISIBLE

    if (unreadPosts != null) {
      itemView.findViewById<LinearLayout>(R.id.item_group_badge).visibility = View.VISIBLE
      itemView.findViewById<TextView>(R.id.item_group_new_posts).text = unreadPosts
    }

    itemView.findViewById<RelativeLayout>(R.id.container).setOnClickListener {
      listener?.onGroupClicked(group)
    }
  }

}
