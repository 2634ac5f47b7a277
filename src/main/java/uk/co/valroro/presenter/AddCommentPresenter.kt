/*
 * Drives an add-comment screen by connecting view event streams to comment posting and to a state
 * machine over CommentingState values. present() injects dependencies and then subscribes to each
 * stream. Entering or leaving TEXT_MEDIA or STICKERS toggles the editor, media bar and sticker
 * browser, and the text and attachment flags together enable the post button. Text posts go
 * through postComment, while sticker posts first pass network and ownership checks before reaching
 * postSticker. Both paths send CreateCommentParams built from postId and assetType through
 * createCommentService.bindUpdate, tied to lifecycleBinder.
 */
package uk.co.valroro.presenter

import javax.inject.Inject
import rx.Observable
import rx.functions.Func2
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.CreateCommentParams
import uk.co.valroro.api.OwnedProducts
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.request.CreateCommentRequest
import uk.co.valroro.api.response.CreateCommentResponse
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.CreateCommentService
import uk.co.valroro.api.service.bindUpdate
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.fragment.AddCommentView
import uk.co.valroro.fragment.PostCommentData
import uk.co.valroro.logging.logError
import uk.co.valroro.model.Sticker
import uk.co.valroro.subject.extensions.forEachWith

open class AddCommentPresenter(val postId: Long, val commentingView: AddCommentView, val lifecycleBinder: LifecycleBinder, val assetType: AssetType) {
    /**
     * Starts CLOSED, and moveTo or loadState calls change it; the enter and exit subscriptions in
     * present() react to those changes.
     */
    var stateActions: RxStateActions<CommentingState> = RxStateActions(CommentingState.CLOSED)
    var mediaType: PostAnalytics.PostType = PostAnalytics.PostType.None

    @field:Inject open lateinit var createCommentService: CreateCommentService
    @field:Inject lateinit var configurationSerivce: ConfigurationServiceUncached
    @field:Inject lateinit var purserApi: PurserApi
    @field:Inject lateinit var postTracker: PostAnalytics

    open fun present() {
        // Must run first, because every lateinit field is read below; reading one before injection
        // throws UninitializedPropertyAccessException.
        DiscipleApplication.appComponent.inject(this)

        purserApi.getOwnedProducts().subscribe {
            setupPostingStickers(it)
        }

        // When posting fails, the post button is enabled again so the user can retry, and
        // checkNetwork runs again.
        lifecycleBinder.bind(createCommentService.errorObservable()).subscribe {
            commentingView.enablePostButton(true)
            commentingView.checkNetwork()
        }

        // The open flag drives the view directly: when it is true, editing and the media bar are
        // shown and the comment text is not faded; when it is false, the reverse applies.
        stateActions.whenEnterExit(CommentingState.TEXT_MEDIA).subscribe { open ->
            commentingView.startEditing(open)
            commentingView.showMediaBar(open)
            commentingView.fadeCommentText(!open)
        }

        stateActions.whenEnterExit(CommentingState.STICKERS).subscribe { open ->
            commentingView.showStickerBrowser(open)
            commentingView.fadeStickersIcon(!open)
        }

        configurationSerivce.latestConfiguration.isStickersEnabled.let { commentingView.showStickersIcon(it) }

        // Uses the latest value of each flag, so no text but an attachment gives false || true,
        // which enables posting.
        Observable.combineLatest(commentingView.hasCharacters, commentingView.hasAttachment, HasContentCombiner)
                .subscribe { commentingView.enablePostButton(it) }

        commentingView.postComment.subscribe { data ->
            postComment(data) {
                // Passes true only when no attachment was sent.
                commentingView.refreshComments(data.attachment == null)
                commentingView.removeAttachment()
                postTracker.stopSession()
            }
        }

        commentingView.keyboardOpenClose.subscribe {
            if (!it.open) {
                // The next state comes from the current state's onKeyboardHidden, not from a fixed
                // value, so each state chooses its own successor.
                stateActions.moveTo(StateValueMapper)
            }
        }

        commentingView.stickerModeIcon.subscribe {
            if (commentingView.checkNetwork()) {
                stateActions.moveTo(CommentingState.STICKERS)
            }
        }

        commentingView.textMode.subscribe {
            stateActions.moveTo(CommentingState.TEXT_MEDIA)
        }

        commentingView.loadState.subscribe { stateActions.loadState(it) }
        commentingView.saveState.subscribe { stateActions.saveState(it) }
    }

    private fun setupPostingStickers(ownedProducts: OwnedProducts) {
        ownedProducts.logError()
        // For an owned pack on a live network, the sticker is posted and the early return leaves
        // request to the completion callback. In every other case request() runs at once, whether
        // or not the premium dialog was shown.
        commentingView.postSticker.forEachWith { stickerInPack, request ->
            if (commentingView.checkNetwork()) {
                if (ownedProducts.canUse(stickerInPack.stickerPack)) {
                    postSticker(stickerInPack.sticker, PresenterCallback(request))
                    return@forEachWith
                }

                // sticker pack not owned: offer it to the user
                commentingView.showPremiumDialog(stickerInPack.stickerPack)
            }
            request()
        }
    }

    open fun postComment(postCommentData: PostCommentData,
                    onResponse: (CreateCommentResponse) -> (Unit)) {
        postCommentData.logError()

        createCommentService
                .bindUpdate(
                        lifecycleBinder,
                        CreateCommentParams(postId, CreateCommentRequest.createForMedia(postCommentData.text.toString(), postCommentData.attachment, postCommentData.mentions), assetType)) {
                    // Runs only on success, and the text is cleared before the caller's onResponse
                    // runs.
                    commentingView.clearText()
                    onResponse(it)
                }
    }

    fun postSticker(sticker: Sticker, complete: () -> Unit) {
        sticker.logError()

        createCommentService
                .bindUpdate(
                        lifecycleBinder,
                        CreateCommentParams(postId, CreateCommentRequest.createForSticker(sticker.id, PostAnalytics.PostType.Sticker), assetType),
                        {
                            // On success the state closes and comments refresh before complete()
                            // runs. The failure lambda only shows an error and never calls
                            // complete.
                            stateActions.moveTo(CommentingState.CLOSED)
                            commentingView.refreshComments(true)
                            complete()
                        },
                        {
                            commentingView.showError("Unable to send sticker. Please try again later")
                        })
    }

    private object HasContentCombiner : Func2<Boolean, Boolean, Boolean> {
        override fun call(hasChars: Boolean, hasAttach: Boolean): Boolean = hasChars || hasAttach
    }

    private object StateValueMapper : (CommentingState) -> CommentingState {
        /**
         * Keyboard-hidden transitions pass through this mapper so moveTo can apply a function of
         * the current state.
         */
        override fun invoke(it: CommentingState): CommentingState = it.onKeyboardHidden()
    }
}
