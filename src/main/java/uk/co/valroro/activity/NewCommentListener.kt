package uk.co.valroro.activity

/**
 * Told when the commenting bar has posted a comment; true when the list should reload now.
 */
interface NewCommentListener {
    fun onNewCommentPosted(result: Boolean)
}
