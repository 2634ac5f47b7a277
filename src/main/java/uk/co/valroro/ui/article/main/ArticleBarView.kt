package uk.co.valroro.ui.article.main

import uk.co.valroro.helpers.navmenu.UiSection

/**
 * An article's bar of likes and comments as [ArticleBarPresenter] drives it.
 */
interface ArticleBarView {
    fun setCommentsText(text: String)

    fun setLikesText(text: String)

    fun setLiked(liked: Boolean)

    fun setCommentsEnabled(enabled: Boolean)

    fun setLikesEnabled(enabled: Boolean)

    /** False once the view is gone, so late results are dropped. */
    fun isAvailable(): Boolean

    fun showSection(section: UiSection)
}
