/*
 * Lets a caller switch a comments view's pull-to-refresh on or off.
 */
package uk.co.valroro.ui.post.comments

interface IPostCommentsView {
    fun setPullToRefreshEnabled(enabled: Boolean)
}
