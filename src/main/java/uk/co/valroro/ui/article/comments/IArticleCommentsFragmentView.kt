package uk.co.valroro.ui.article.comments

import uk.co.valroro.activity.NewCommentListener
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.model.Comments
import uk.co.valroro.model.UserContent

/**
 * An article's comment list as [ArticleCommentsFragmentPresenter] drives it.
 */
interface IArticleCommentsFragmentView : NewCommentListener {
    fun onCommentsArrived(comments: Comments)

    fun onShowToastUploadInprogress()

    fun onResetAdapter()

    fun onSwipeRefreshLayout(refreshing: Boolean)

    fun onScrollToEnd()

    /** Shows or hides the control that loads older comments. */
    fun onChangeHeaderVisibility(visible: Boolean)

    fun launch(section: UiSection)

    fun onViewMedia(userContent: UserContent?)

    /** True when online; otherwise tells the user and gives false. */
    fun checkNoNetwork(): Boolean
}
