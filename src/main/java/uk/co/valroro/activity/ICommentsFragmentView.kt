package uk.co.valroro.activity

interface ICommentsFragmentView {

    /**
     * Called when a new comment has been posted.
     */
    fun onNewCommentPosted(refreshNow: Boolean)
}
