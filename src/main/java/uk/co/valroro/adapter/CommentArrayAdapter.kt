package uk.co.valroro.adapter

import android.support.v4.app.FragmentActivity
import uk.co.valroro.model.Comment
import uk.co.valroro.model.Comments

/**
 * The comment list of an article: CommentAdapter's rows, with taps on the author and on the media
 * going to a CommentInteractionListener.
 */
class CommentArrayAdapter(activity: FragmentActivity?, comments: Comments, listener: CommentInteractionListener)
    : CommentAdapter(activity, comments, object : CommentAdapter.CommentActionListener {
        override fun onAuthorClick(authorId: Long?) {
            authorId?.let { listener.onLaunchProfile(it) }
        }

        override fun onCommentClick(item: Comment?) {
            listener.onViewMedia(item)
        }
    }) {

    interface CommentInteractionListener {
        fun onLaunchProfile(authorId: Long)

        fun onViewMedia(comment: Comment?)
    }
}
