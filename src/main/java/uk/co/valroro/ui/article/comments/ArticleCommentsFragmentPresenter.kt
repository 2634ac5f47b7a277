/*
 * Presenter for an article's comment list: it subscribes to a comment-listing service and a delete
 * service in onResume, passes results to the view, and drives refresh and paging. A refresh clears
 * the adapter and requests file comments for articleAssetId. Load-more asks for the next page only
 * while no request is pending, which the updating field tracks and the success and error callbacks
 * clear. Posting a comment can schedule a delayed refresh whose result scrolls to the end, and a
 * successful delete also triggers a refresh.
 */
package uk.co.valroro.ui.article.comments

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.adapter.CommentArrayAdapter
import uk.co.valroro.api.CommentType
import uk.co.valroro.api.request.ListCommentsParams
import uk.co.valroro.api.service.DeleteCommentService
import uk.co.valroro.api.service.ListCommentsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.helpers.navmenu.UiSectionFmProfile
import uk.co.valroro.helpers.navmenu.UiSectionProfile
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.Comment
import uk.co.valroro.model.Comments
import uk.co.valroro.model.UserContent
import uk.co.valroro.ui.base.BasePresenter

class ArticleCommentsFragmentPresenter(val view: IArticleCommentsFragmentView) : BasePresenter(), CommentArrayAdapter.CommentInteractionListener {

    private enum class UpdateAction {
        PULL_TO_REFRESH,
        LOAD_MORE
    }

    @Inject public lateinit var articleCommentsService: ListCommentsService
    @Inject public lateinit var userHelper: UserHelper
    @Inject lateinit var deleteCommentService: DeleteCommentService

    public var articleAssetId: Long = 0L

    /**
     * Null means no list request is in flight; only its null-ness is ever read.
     */
    private var updating: UpdateAction? = null
    /**
     * Set by onNewCommentPosted(true); the next successful list result scrolls the view to the end
     * and resets it.
     */
    private var creatingNew = false
    /**
     * Last header visibility sent to the view; starts hidden.
     */
    private var headerVisible = false

    companion object {

        /* 5 seconds, in milliseconds */
        val MIN_COMMENT_REFRESH_WAIT_TIME = 5L * 1000L
    }

    /**
     * The lateinit services must be injected before any callback or method touches them, or access
     * throws UninitializedPropertyAccessException.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    var serviceCommentsSuccess = Action1<Comments> { comments ->
        view.onCommentsArrived(comments)
        if (creatingNew) {
            view.onScrollToEnd()
            creatingNew = false
        }
        setMoreCommentsVisibility(articleCommentsService.hasNextPage())
        // Clearing updating here, or on an error, is what unlocks onShowPreviousComments.
        updating = null
    }
    // An error while listing comments only clears updating, so load-more can be tapped again
    var serviceCommentsError = Action1<Throwable> { updating = null }
    /**
     * The busy stream switches the swipe-refresh spinner on and off.
     */
    var serviceCommentsBusy = Action1<Boolean>() { view.onSwipeRefreshLayout(it) }

    var deleteCommentServiceError = Action1<Throwable> { DebugLog.error(it) }
    var deleteCommentServiceSuccess = Action1<retrofit.client.Response> { this.onSwipeRefresh() }


    override fun onLaunchProfile(authorId: Long) {
        val user = userHelper.getLatestUser()
        // Throws if getLatestUser returns null; the user's own id opens their profile section, any
        // other id opens that author's profile.
        if (user!!.id.equals(authorId))
            view.launch(UiSectionProfile())
        else
            view.launch(UiSectionFmProfile(authorId))
    }

    fun onResume() {
        subscribe(articleCommentsService, serviceCommentsSuccess, serviceCommentsError)
        subscribe(articleCommentsService.busy(), serviceCommentsBusy)
        subscribe(deleteCommentService, deleteCommentServiceSuccess, deleteCommentServiceError)
    }

    fun onNewCommentPosted(refreshNow: Boolean) {
        if (refreshNow) {
            creatingNew = true
            view.onShowToastUploadInprogress()
            // The refresh runs on the main thread after
            // MIN_COMMENT_REFRESH_WAIT_TIME; creatingNew stays true until that refresh's result
            // arrives.
            Handler(Looper.getMainLooper()).postDelayed({
                onSwipeRefresh()
            }, MIN_COMMENT_REFRESH_WAIT_TIME)
        } else {
            // Without refreshNow the user only sees the toast, and the list is not reloaded.
            view.onShowToastUploadInprogress()
        }
    }

    override fun onViewMedia(comment: Comment?) {
        // A null comment passes through, but a non-null Comment that is not a UserContent throws
        // ClassCastException.
        view.onViewMedia(comment as UserContent?)
    }

    public fun onShowPreviousComments() {
        if (updating == null) {
            updating = UpdateAction.LOAD_MORE
            articleCommentsService.nextPage()
        }
    }

    fun setMoreCommentsVisibility(visible: Boolean) {
        // Sends only changes, except that a hidden header is re-sent as hidden: false→true sends
        // true, true→true sends nothing, false→false sends false.
        if (headerVisible != visible) {
            headerVisible = visible
            view.onChangeHeaderVisibility(visible)
        } else if (!headerVisible && !visible) {
            view.onChangeHeaderVisibility(false)
        }
    }

    public fun onSwipeRefresh() {
        // The request runs only when checkNoNetwork returns true, so a delete-triggered or delayed
        // refresh can silently do nothing.
        if (view.checkNoNetwork()) {
            // The adapter is emptied first, so the fresh first page replaces the old list instead
            // of adding to it.
            view.onResetAdapter()
            updating = UpdateAction.PULL_TO_REFRESH
            articleCommentsService.update(ListCommentsParams(
                    articleAssetId, CommentType.files
            ))
        }
    }
}
