/*
 * Drives an article's bar of comment and like buttons. onViewCreated disables both buttons.
 * onResumed subscribes handlers to the asset, like-create, like-delete and account-like services,
 * then fetches the asset. A fetched asset stores its id, fills the count labels, enables the
 * buttons and asks whether the account has liked it. A like or unlike tap sets a busy flag that
 * ignores further taps until a create or delete result or error arrives. That result clears the
 * flag and refetches the asset, so the counts refresh.
 */
package uk.co.valroro.ui.article.main

import javax.inject.Inject
import rx.Observable
import rx.functions.Action1
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.LikeableType
import uk.co.valroro.api.request.GetLikesRequest
import uk.co.valroro.api.request.LikeParams
import uk.co.valroro.api.response.GetLikesResponse
import uk.co.valroro.api.service.ArticleAssetService
import uk.co.valroro.api.service.CreateLikeService
import uk.co.valroro.api.service.DeleteLikeService
import uk.co.valroro.api.service.PostLikeService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.navmenu.UiSectionArticleComments
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.ArticleAsset
import uk.co.valroro.ui.article.StringProvider
import uk.co.valroro.ui.base.BasePresenter

class ArticleBarPresenter(val view: ArticleBarView)
    : BasePresenter() {

    /**
     * Must be set before onResumed, because every asset fetch passes it; otherwise it stays -1.
     */
    var articleId: Long = -1
    /**
     * Stays -1 until the first asset fetch succeeds. The like, unlike and comment actions all send
     * this value.
     */
    private var assetId: Long = -1

    @Inject
    lateinit var articleAssetService: ArticleAssetService
    @Inject
    lateinit var stringProvider: StringProvider

    private var commentsCount: Int = 0

    @Inject
    lateinit var createLikeService: CreateLikeService
    @Inject
    lateinit var deleteLikeService: DeleteLikeService
    @Inject
    lateinit var accountLikeService: PostLikeService

    init {
        // Fills the lateinit fields, so no service may be touched before construction finishes.
        DiscipleApplication.appComponent.inject(this)
    }

    /*
    Actions
     */
    var articleAssetServiceSuccess: Action1<ArticleAsset> = object : Action1<ArticleAsset>{
        override fun call(t: ArticleAsset) {
            assetId = t.asset.id
            commentsCount = t.asset.commentsCount

            view.setCommentsText(stringProvider.getPluralText(R.plurals.comments, t.asset.commentsCount,
                    R.string.wall_post_comment_button))
            view.setLikesText(stringProvider.getPluralText(R.plurals.likes, t.asset.likesCount,
                    R.string.wall_post_like_button))
            view.setCommentsEnabled(true)
            view.setLikesEnabled(true)

            // Asks about this single asset; the reply reaches accountLikeServiceSuccess and sets
            // the liked state.
            accountLikeService.update(GetLikesRequest(LikeableType.Asset, listOf(assetId)))
        }
    }

    var articleAssetServiceError: Action1<Throwable> = ArticleAssetErrorHandler

    var accountLikeServiceSuccess: Action1<GetLikesResponse> = object : Action1<GetLikesResponse>{
        override fun call(t: GetLikesResponse) {
            // Any returned like counts as liked: one like gives true and an empty list gives
            // false.
            view.setLiked(t.likes.size > 0)
        }
    }

    var accountLikeServiceError: Action1<Throwable> = LikeErrorHandler

    fun onPaused() {
        super.onPause()
    }

    fun onViewCreated() {
        view.setCommentsEnabled(false)
        view.setLikesEnabled(false)
    }

    fun onResumed() {
        subscribe(articleAssetService, articleAssetServiceSuccess, articleAssetServiceError)

        val likeDeleteObservable = deleteLikeService.asObservable()
        val likeCreateObservable = createLikeService.asObservable()
        val likeDeleteErrorObservable = deleteLikeService.errorObservable()
        val likeCreateErrorObservable = createLikeService.errorObservable()

        // Merges successes and errors of both services so each of them clears busy and refreshes
        // the asset the same way.
        val likeUpdateObservable = Observable.merge(likeDeleteObservable, likeCreateObservable,
                likeDeleteErrorObservable, likeCreateErrorObservable)

        subscribe(likeUpdateObservable, object : Action1<Any> {
            override fun call(t: Any?) {
                // This is the only place busy is reset, so a create or delete that never emits
                // leaves later taps debounced.
                busy = false
                articleAssetService.update(articleId)
            }
        })

        subscribe(accountLikeService, accountLikeServiceSuccess, accountLikeServiceError)

        // Fetches only after every subscription is in place, so the first result and the like
        // lookup it triggers have a handler.
        articleAssetService.update(articleId)
    }

    /*
    Actions
     */
    fun onCommentsClicked() {
        if (view.isAvailable()) {
            view.showSection(UiSectionArticleComments(assetId))
        }
    }

    private var busy : Boolean = false
    fun setStateChangeActionOneToTwo() {
        // Drops a tap while a previous like or unlike is still waiting for its result.
        if (busy) {
            DebugLog.logTag("debounced")
            return
        }

        // Leaves busy unchanged when the view is unavailable, so a later tap can still go through.
        if (view.isAvailable()) {
            busy = true
            createLikeService.update(LikeParams(AssetType.files, assetId))
        }
    }

    fun setStateChangeActionTwoToOne() {
        if (busy) {
            DebugLog.logTag("debounced")
            return
        }

        if (view.isAvailable()) {
            busy = true
            deleteLikeService.update(LikeParams(AssetType.files, assetId))
        }
    }

    /*
    Error handlers
     */
    private object ArticleAssetErrorHandler : Action1<Throwable> {
        override fun call(t: Throwable?) {
            logError(t)
        }

        private fun logError(error: Throwable?) {
            // Counts the failure under a fixed message and does not log the throwable itself.
            DebugLog.countCalls("Something went wrong when trying to fetch article asset")
        }
    }

    private object LikeErrorHandler : Action1<Throwable> {
        override fun call(t: Throwable?) {
            logError(t)
        }

        private fun logError(error: Throwable?) {
            // Logs the throwable object itself, unlike the asset error handler.
            DebugLog.logObject(error)
        }
    }
}
