package uk.co.valroro.ui.post

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import uk.co.valroro.model.Post
import uk.co.valroro.model.UserContent

/**
 * The link a post carries, shown as its address; a click hands the link to the listener. Content
 * without a link hides the view.
 */
class PostLink @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyle) {

    interface LinkClickListener {
        fun onLinkClick(url: String, linkIsShareable: Boolean, linkIsSecret: Boolean)
    }

    fun hasLink(content: UserContent?): Boolean = linkOf(content) != null

    fun bind(content: UserContent?, listener: LinkClickListener) {
        val url = linkOf(content)
        if (url == null) {
            visibility = View.GONE
            setOnClickListener(null)
            return
        }
        val post = content as Post
        visibility = View.VISIBLE
        text = url
        setOnClickListener { listener.onLinkClick(url, post.linkIsShareable, post.isExclusive) }
    }

    private fun linkOf(content: UserContent?): String? =
            (content as? Post)?.takeIf { it.hasLinkWithUrl() }?.linkUrl
}
