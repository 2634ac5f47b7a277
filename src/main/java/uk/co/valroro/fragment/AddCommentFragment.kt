package uk.co.valroro.fragment

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.crashlytics.android.Crashlytics
import com.github.salomonbrys.kodein.Kodein
import com.jakewharton.rxbinding.view.focusChanges
import com.trello.rxlifecycle.components.support.RxFragment
import com.trello.rxlifecycle.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_add_comment.*
import kotlinx.android.synthetic.main.fragment_add_comment.view.*
import org.jetbrains.anko.onClick
import org.jetbrains.anko.textChangedListener
import rx.Observable
import uk.co.valroro.activity.CommentsActivity
import uk.co.valroro.adapter.poll.Permission
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.PurchaseDialog
import uk.co.valroro.dialog.StickerPackDetailsDialog
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.keyboard.KeyboardInfo
import uk.co.valroro.keyboard.KeyboardOpenCloseDetector
import uk.co.valroro.injection.KodeinHolder
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.atmention.AtMentionWatcher
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.model.SubscriberOnly
import uk.co.valroro.presenter.AddCommentPresenter
import uk.co.valroro.presenter.AttachMediaPresenter
import uk.co.valroro.presenter.Attachment
import uk.co.valroro.presenter.FragmentLifecycleBinder
import uk.co.valroro.presenter.ProgressIndicator
import uk.co.valroro.subject.extensions.connectSubjects
import uk.co.valroro.subject.extensions.forwardTo
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.ui.Snackbars
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.view.hide
import uk.co.valroro.view.hideKeyboard
import uk.co.valroro.view.setFaded
import uk.co.valroro.view.show
import uk.co.valroro.view.showKeyboard
import javax.inject.Inject

/**
 * Serves as the view for AddCommentPresenter. User actions go out through the Rx subjects below,
 * and the presenter calls back through the AddCommentView overrides to show stickers, the media
 * bar, attachments and errors. Subclasses can swap the presenter, media bar, keyboard detector and
 * keyboard hiding through the protected open factory methods.
 */
open class AddCommentFragment : RxFragment, AddCommentView, KodeinHolder {

    init {
        // Injection runs in the initializer, so both constructors get the @Inject fields filled
        // before any lifecycle method reads them.
        DiscipleApplication.appComponent.inject(this)
    }

    var id : Long by com.github.a.a.a.d(Long::class.javaObjectType, null, this, null, null)
    var openKeyboardOnStart: Boolean by com.github.a.a.a.d(Boolean::class.javaObjectType, null, this, null, false)
    var isSubscriptionOnly: Boolean by com.github.a.a.a.d(Boolean::class.javaObjectType, null, this, null, false)
    var assetType: AssetType by com.github.a.a.a.d(AssetType::class.java, null, this, null, AssetType.posts)
    var rootViewId: Int by com.github.a.a.a.d(Int::class.javaObjectType, null, this, null, R.id.drawer_layout)

    /**
     * Holds the pending task posted by timingHack, so a later call can cancel it before posting
     * again; the task clears this field itself once it has run.
     */
    var runnable : Runnable? = null
    /**
     * Created in setup only for a subscribed, email-confirmed user; otherwise it stays null,
     * getStickersHeight returns 0 and the sticker icon's closeKeyboard call is skipped.
     */
    private var keyboardOpenCloseDetector: KeyboardOpenCloseDetector? = null
    /**
     * Set in onViewCreated before AttachMediaPresenter is built; showMediaBar depends on it being
     * non-null.
     */
    var mediaBar: MediaBarFragment? = null

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var addCommentPresenter: AddCommentPresenter

    lateinit var attachMediaPresenter : AttachMediaPresenter
    @Inject lateinit var subscriptionStatusManager: SubscriptionStatusManager
    @Inject lateinit var configurationService: ConfigurationServiceUncached
    @Inject lateinit var userHelper: UserHelper

    /**
     * Set at the end of onViewCreated, so getKodein throws if it is called before the view exists.
     */
    private lateinit var kodein: Kodein

    var fragmentAdder: FragmentAdder = FragmentAdderImpl(this)
    /**
     * Behavior subjects replay their latest value to new subscribers, so the presenter sees the
     * current text and attachment state even if it subscribes late; both flags start at false.
     */
    override val hasCharacters = rx.lang.kotlin.BehaviorSubject(false)
    override val hasAttachment = rx.lang.kotlin.BehaviorSubject(false)
    override val postSticker = rx.lang.kotlin.BehaviorSubject<StickerInPack>()
    override val postComment = rx.lang.kotlin.BehaviorSubject<PostCommentData>()
    override val keyboardOpenClose = rx.lang.kotlin.BehaviorSubject<KeyboardInfo>()
    override val stickerModeIcon = rx.lang.kotlin.BehaviorSubject<Unit>()
    override val newCommentPosted = rx.lang.kotlin.BehaviorSubject<Boolean>()
    override val textMode = rx.lang.kotlin.BehaviorSubject<Unit>()
    override val backPressed = rx.lang.kotlin.BehaviorSubject<Unit>()
    /**
     * Publish subjects replay nothing, so a state bundle reaches only subscribers that exist when
     * onActivityCreated or onSaveInstanceState emits it.
     */
    override val loadState = rx.lang.kotlin.PublishSubject<Bundle>()
    override val saveState = rx.lang.kotlin.PublishSubject<Bundle>()
    /**
     * Shared by reference: AtMentionWatcher adds ids to it, and every PostCommentData gets this
     * same list.
     */
    val mentions : ArrayList<Long> = arrayListOf()

    @SuppressLint("ValidFragment")
    constructor(id : Long, openKeyboardOnStart : Boolean, isSubscriptionOnly : Boolean, assetType: AssetType = AssetType.posts, rootViewId: Int) {
        RxFragment()
        this.id = id
        this.openKeyboardOnStart = openKeyboardOnStart
        this.isSubscriptionOnly = isSubscriptionOnly
        this.assetType = assetType
        this.rootViewId = rootViewId
    }

    constructor()

    /**
     * Built lazily on first access, so ProgressIndicatorProvider runs at most once per fragment.
     */
    val progressIndicator: ProgressIndicator by lazy(ProgressIndicatorProvider(this))

    override fun progressIndicator(): ProgressIndicator = progressIndicator

    override fun getKodein(): Kodein = kodein

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_comment, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The tinted send icon is applied only on Lollipop and above; older devices keep the image
        // from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val sendDrawable = resources.getDrawable(R.drawable.ic_send_black)
            DrawableCompat.setTintList(sendDrawable, ContextCompat.getColorStateList(context!!, R.color.comment_send_icon_selector))
            DrawableCompat.setTintMode(sendDrawable, PorterDuff.Mode.SRC_IN)
            add_comment_post_button.setImageDrawable(sendDrawable)
        }
        // Order matters here: the presenter is created first, then the media bar, because
        // AttachMediaPresenter is built with the non-null mediaBar.
        addCommentPresenter = createPresenter()
        addCommentPresenter.present()
        mediaBar = createMediaBar()
        attachMediaPresenter = AttachMediaPresenter(this, mediaBar!!)
        attachMediaPresenter.subscribe()
        kodein = Kodein { StickerBinder(this) }

        val editText = comment_text
        // The button is disabled before the upload so a second tap cannot start another one. The
        // comment is emitted only from the upload callback, carrying the current text, the
        // uploaded attachment and the collected mention ids.
        add_comment_post_button.onClick {
            hideKeyboard()
            enablePostButton(false)
            attachMediaPresenter.uploadAttachment(context!!) {
                attachment -> postComment.onNext(PostCommentData(editText.text, attachment, mentions))
            }
        }
        val drawable = comment_text.background
        drawable.setColorFilter(ContextCompat.getColor(context!!, R.color.ref_new_comment_commenttext_background_filter), PorterDuff.Mode.SRC_ATOP)
        val atMentionWatcher = AtMentionWatcher(activity!!, fragmentManager!!, editText)
        atMentionWatcher.watchMention(mentions, id) { AtMentionSearchProvider(it) }
        // Under Espresso, hashtag search is always enabled and the configuration is not read;
        // otherwise the latest configuration flag decides.
        if (!DiscipleApplication.isEspressoTest()) {
            val isHashtagSearchEnabled = configurationService.latestConfiguration.areHashtagsEnabled
            if (isHashtagSearchEnabled) {
                atMentionWatcher.watchHashtag ({ HashtagSearchProvider(it) })
            }
        } else {
            atMentionWatcher.watchHashtag ({ HashtagSearchProvider(it) })
        }
        // Each keyboard open or close event from the detector is forwarded to the mention watcher.
        keyboardOpenClose.subscribe(KeyboardInfoHandler<KeyboardInfo>(atMentionWatcher))
        // A tap on any media bar button or on the sticker icon tells the mention watcher to hide.
        // The media bar was assigned above, so none of these sources is null.
        Observable.merge(
                mediaBar?.gifClicked,
                mediaBar?.memeClicked,
                mediaBar?.mediaPicker,
                stickerModeIcon
        ).subscribe(KeyboardHideCallback<Any>(atMentionWatcher))
    }

    /**
     * Runs on every onResume, so subscription and email state are read again each time the
     * fragment comes back.
     */
    private fun setup() {
        val isSubscribed = subscriptionStatusManager.isSubscribed(isSubscriptionOnly)
        var isEmailConfirmed = false
        if (!DiscipleApplication.isEspressoTest())
            // Under Espresso the email counts as confirmed without reading the user; otherwise the
            // latest user must be non-null, or the !! throws.
            isEmailConfirmed = userHelper.getLatestUser()!!.checkEmailConfirmed(configurationService.latestConfiguration)
        else
            isEmailConfirmed = true

        // Only a subscribed, confirmed user gets keyboard tracking. For anyone else the field
        // cannot take focus, and a tap asks them to subscribe first and to confirm their email
        // second.
        if (isSubscribed && isEmailConfirmed) {
            keyboardOpenCloseDetector = createKeyboardOpenCloseDetector()
            keyboardOpenCloseDetector?.listenForKeyboard { keyboardInfo -> keyboardOpenClose.onNext(keyboardInfo) }
        } else {
            comment_text.isFocusable = false
            comment_text.onClick {
                // The host activity must be a CommentsActivity, or this cast throws
                // ClassCastException.
                if (!isSubscribed) {
                    (activity as CommentsActivity).onSubscribeClicked()
                } else if (!isEmailConfirmed) {
                    (activity as CommentsActivity).onConfirmEmailClicked(fragmentManager!!)
                }
            }
        }
        // The keyboard does not open by itself on focus; startEditing shows it explicitly.
        comment_text.showSoftInputOnFocus = false
        comment_text.textChangedListener {
            // Whitespace-only text counts as empty: "  " trims to "", so false is emitted.
            afterTextChanged { text -> hasCharacters.onNext(!text?.trim().isNullOrEmpty()) }
        }
    }

    override fun refreshComments(refreshNow : Boolean) {
        newCommentPosted.onNext(refreshNow)
    }

    protected open fun hideKeyboard() {
        add_comment_post_button.hideKeyboard()
    }

    protected open fun createMediaBar(): MediaBarFragment {
        return MediaBarFragment()
    }

    protected open fun createKeyboardOpenCloseDetector(): KeyboardOpenCloseDetector {
        return KeyboardOpenCloseDetector(activity!!.findViewById(rootViewId))
    }

    protected open fun createPresenter(): AddCommentPresenter {
        val lifecycleBinder = FragmentLifecycleBinder(this)
        return AddCommentPresenter(id, this, lifecycleBinder, assetType)
    }

    override fun onResume() {
        super.onResume()
        setup()
        // Because this runs on every resume, text mode is requested each time, not only on the
        // first start.
        if (openKeyboardOnStart) {
            textMode.onNext(Unit)
        }
        // For a subscription made in onResume, bindToLifecycle ends it at onPause, so each resume
        // sets up one fresh focus listener.
        comment_text.focusChanges()
                .bindToLifecycle(this)
                .subscribe { hasFocus ->
                    if (hasFocus) textMode.onNext(Unit)
                }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The bundle is null on first creation and is forwarded as is.
        loadState.onNext(bundle)
        // After recreation the child fragment manager may already have restored the sticker pager.
        // Its clicks are wired to postSticker again here, because the forwarding set up in
        // showStickerBrowser belonged to the old instance.
        val f = childFragmentManager.findFragmentById(R.id.stickers_container) as StickersPagerFragment?
        if (f != null) {
            f.stickerClicks().connectSubjects(postSticker, { })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveState.onNext(outState)
    }

    override fun startEditing(start : Boolean) {
        DebugLog.logFlag(start)
        val commentText = comment_text
        // The synthetic view is null when there is no view, so calls made before creation or after
        // destruction do nothing.
        if (commentText != null) {
            if (start) {
                commentText.requestFocus()
                commentText.showKeyboard()
            } else {
                commentText.clearFocus()
                commentText.hideKeyboard()
            }
        }
    }

    /**
     * Synchronized on the fragment instance. Any failure to add or remove the fragment is logged
     * locally and to Crashlytics, not rethrown.
     */
    @Synchronized
    override fun showMediaBar(visible: Boolean) {
        try {
            if (visible) {
                fragmentAdder.add(R.id.media_bar_container, mediaBar!!)
            } else {
                fragmentAdder.remove(R.id.media_bar_container)
            }
        } catch (e: Exception) {
            DebugLog.logException(e)
            Crashlytics.logException(e)
        }
    }

    override fun enablePostButton(enabled: Boolean) {
        add_comment_post_button.isEnabled = enabled
    }

    override fun showStickerBrowser(visible : Boolean) {
        if (visible) {
            childFragmentManager.addFragment(R.id.stickers_container, {
                val f = StickersPagerFragment()
                f.stickerClicks().forwardTo(postSticker)
                f
            })
            // The browser takes the keyboard-plus-media-bar height so it fills the area the
            // keyboard used; it drops to 0 when hidden.
            stickers_container.layoutParams.height = getStickersHeight()
        } else {
            childFragmentManager.removeFragment(R.id.stickers_container)
            stickers_container.layoutParams.height = 0
        }
    }

    override fun fadeStickersIcon(fade: Boolean) {
        sticker_mode_icon?.setFaded(fade)
    }

    override fun fadeCommentText(fade: Boolean) {
        comment_text?.setFaded(fade)
    }

    /**
     * The click listener is attached even while the icon is hidden. A tap runs the subscription
     * and email check, and on failure the callbacks send the user to CommentsActivity.
     */
    override fun showStickersIcon(enabled: Boolean) {
        sticker_mode_icon?.hide(!enabled)
        sticker_mode_icon?.onClick {
            val permissionCallback = object : Permission.PermissionFailed {
                override fun onFailedSubscription() {
                    val activity = activity as CommentsActivity
                    activity.onSubscribeClicked()
                }
                override fun onFailedEmail() {
                    val activity = activity as CommentsActivity
                    activity.onConfirmEmailClicked(fragmentManager!!)
                }
            }
            val permission = Permission.subscribedAndConfirmedItem(
                    userHelper.getLatestUser()!!,
                    configurationService.latestConfiguration,
                    object : SubscriberOnly {
                        override fun isSubscriberOnly(): Boolean =
                            isSubscriptionOnly
                    },
                    permissionCallback,
                    subscriptionStatusManager)
            val allowed = permission.check()
            // Only when allowed does it close the keyboard and emit stickerModeIcon; through the
            // merge in onViewCreated, that emission also hides the mention watcher.
            if (allowed) {
                keyboardOpenCloseDetector?.closeKeyboard()
                stickerModeIcon.onNext(Unit)
            }
        }
    }

    override fun clearText() {
        comment_text.setText("")
    }

    override fun showAttachment(attachment: Attachment) {
        // Both thumbnail image views are hidden before attachment.show is handed the container.
        media_thumb.show()
        media_thumb.media_thumb_image.hide()
        media_thumb.gif_image.hide()
        attachment.show(media_thumb)
        media_remove_icon.onClick { removeAttachment() }
        hasAttachment.onNext(true)
        timingHack()
    }

    override fun removeAttachment() {
        attachMediaPresenter.removeAttachment()
    }

    // Shows the media bar and focuses the comment text after a short delay
    private fun timingHack() {
        // Removing the pending task before posting means repeated calls within 500 ms restart the
        // delay, so the media bar and focus step runs once, after the last call.
        comment_text.removeCallbacks(runnable)
        if (runnable == null) {
            runnable = Runnable {
                DebugLog.trace()
                showMediaBar(true)
                startEditing(true)
                runnable = null
            }
        }
        comment_text.postDelayed(runnable, 500L)
    }

    override fun removeAttachment(attachment: Attachment) {
        hasAttachment.onNext(false)
        attachment.remove(media_thumb)
    }

    // Keyboard height plus media bar height, or 0 while the keyboard is closed
    private fun getStickersHeight() : Int {
        // Example: with a keyboard height of 600 and a media bar of 120 this returns 720; with
        // keyboard height 0 it returns 0 even if a media bar exists.
        if (keyboardOpenCloseDetector == null) {
            return 0
        }
        var height = 0
        if (keyboardOpenCloseDetector!!.keyboardHeight > 0) {
            val mediaBar = mediaBar
            if (mediaBar != null) {
                height = mediaBar.getMediaBarHeight(activity!!)
            }
            height += keyboardOpenCloseDetector!!.keyboardHeight
        }
        return height
    }

    fun onBackPressed(): Boolean {
        // Returns true only when the press was consumed by closing the sticker browser. A fragment
        // that is not added or not visible returns false without emitting anything.
        if (!isAdded || !isVisible) {
            return false
        }
        if (childFragmentManager.findFragmentById(R.id.stickers_container) != null) {
            showStickerBrowser(false)
        } else {
            // backPressed goes to the presenter, but false still lets the activity carry on with
            // its own back handling.
            backPressed.onNext(Unit)
            return false
        }
        return true
    }

    override fun checkNetwork() : Boolean {
        // With no active network a no-internet snackbar is shown and false is returned, so the
        // caller can stop.
        if (NetworkChecker.isActiveNetworkConnected(activity)) {
            return true
        }
        snackbars().showNoInternet()
        return false
    }

    override fun showError(text: String) {
        DebugLog.logText(text)
        snackbars().showText(text)
    }

    /**
     * A new Snackbars is built from the current activity on every call.
     */
    private fun snackbars(): Snackbars = Snackbars(activity)

    override fun showPremiumDialog(stickerPack: StickerPack) {
        val dialog = StickerPackDetailsDialog.create(stickerPack)
        dialog.show(fragmentManager, PurchaseDialog.PURCHASE_DIALOG_TAG)
        // Once a purchase completes, the sticker pager is refreshed if it is showing; if the
        // browser is closed, f is null and nothing happens.
        dialog.purchased.toObservable().subscribe {
            val f = childFragmentManager.findFragmentById(R.id.stickers_container) as StickersPagerFragment?
            f?.refreshStickers()
        }
    }
}
