/*
 * Provides the shared UI wiring for posts: it opens media full screen, turns post text into
 * tappable mentions, hashtags and web links, builds the post overflow menu, routes link taps by
 * URI type and shows a post's group name. The injected services feed these methods, so they must
 * be set before any method that uses them runs. setupMentions attaches the nested
 * ClickableMovementMethod, which maps raw touches on the text to the spans added there.
 * showPostLinkContent records an analytics tap after routing the link.
 */
package uk.co.valroro.helpers

import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.support.v4.app.FragmentActivity
import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import javax.inject.Inject
import org.jetbrains.anko.onClick
import uk.co.valroro.activity.ImageViewActivity
import uk.co.valroro.activity.VideoPlayerActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.DeletePostService
import uk.co.valroro.api.service.ReportPostService
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.callbacks.FanPostMenuListener
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.helpers.navmenu.UiSectionWeb
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Post
import uk.co.valroro.model.User
import uk.co.valroro.model.UserContent

class PostHelper {

    /**
     * Used as positions passed to menu.getItem, so they must match the item order in
     * wall_post_menu.
     */
    companion object {
        private val REPORT_POST = 0
        private val DELETE_POST = 1
        private val BLOCK_POST_NOTIFICATIONS = 2
    }

    /**
     * Every injected field is lateinit, so reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var navHelper: NavigationHelper
    @Inject
    lateinit var deletePostService: DeletePostService
    @Inject
    lateinit var reportPostService: ReportPostService
    @Inject
    lateinit var discipleApi: DiscipleApi
    @Inject
    lateinit var uiSectionManager: UiSectionManager
    @Inject
    lateinit var postTracker: PostAnalytics

    /**
     * One instance serves every TextView set up here; it keeps no fields, and selection state
     * lives in each view's own Spannable buffer.
     */
    private val clickabkeMethodMethod: ClickableMovementMethod = ClickableMovementMethod()

    /**
     * Chooses the viewer by content type; any type other than image, video or GIF does nothing.
     */
    fun showFullScreenMedia(userContent: UserContent, activity: FragmentActivity) {
        if (userContent.type == UserContent.Type.IMAGE) {
            val maxWidth = ScreenPercentUtils.getWidthFromScreenPercent(100)
            val maxHeight = ScreenPercentUtils.getHeightFromScreenPercent(100)
            // Filtering to the "height_1024" key and then reading it gives that version or null;
            // on null it falls back to the version preferred for a full-screen box. A null URL is
            // then ignored by showFullScreenImage.
            val imageVersion = userContent.image.versions?.versions?.filter { it.key == "height_1024" }?.get("height_1024")
                    ?: userContent.image.versions?.getPreferredVersion(maxWidth.toFloat(), maxHeight.toFloat())
            showFullScreenImage(imageVersion?.url, activity)
        } else if (userContent.type == UserContent.Type.VIDEO) {
            // Throws if content marked as video has no video object.
            val video = userContent.video!!
            // Non-Post content has no id or like state, so it is played with id -1, liked true and
            // the call to action disabled.
            var postId: Long = -1L
            var callToActionEnabled: Boolean = false
            var postLiked: Boolean = true
            if (userContent is Post) {
                postId = userContent.id
                postLiked = userContent.isLiked
                callToActionEnabled = true
            }
            showFullScreenVideo(video.id, video.hasAd(), postId, postLiked, callToActionEnabled, activity)
        } else if (userContent.type == UserContent.Type.GIF) {
            // Only the first GIF is shown; an empty list throws IndexOutOfBoundsException.
            ImageViewActivity.startWithVersions(activity, userContent.gifs[0].getImageVersions())
        }
    }

    fun showFullScreenImage(imageUrl: String?, activity: FragmentActivity) {
        if (imageUrl != null) {
            ImageViewActivity.startWithUrl(activity, imageUrl)
        }
    }

    fun showFullScreenVideo(videoId: Long, hasAd: Boolean, postId: Long, liked: Boolean, callToActionEnabled: Boolean, activity: FragmentActivity) {
        VideoPlayerActivity.startVideoWithOptions(activity, videoId, hasAd, postId,
                liked, callToActionEnabled)
    }

    /**
     * Mention and hashtag spans are built first and the text is set before Linkify runs, because
     * Linkify scans the text already in the view to add URL spans.
     */
    fun setupMentions(post: UserContent, content: TextView, activity: FragmentActivity, parentView: View? = null) {
        val builder = MentionTextBuilder(post.content)
        builder.addMentions(post.mentions, MentionTextBuilder.MentionClickListener {
            // The signed-in user's id is passed so a tap on one's own mention does not open a
            // profile; it may be null when no user is cached.
            userId -> navHelper.openProfileIfNotSelf(activity, userId, navHelper.sessionHelper.getLatestUser()?.id)
        }, activity.resources.getColor(R.color.ref_wall_post_detail_username_text_color))
        builder.addHashtags(post.hashtags, MentionHashtagClickListener(parentView, activity),
                activity.resources.getColor(R.color.ref_wall_post_hashtag_colour))
        content.text = builder
        content.movementMethod = clickabkeMethodMethod
        // Setting a movement method turns clickable and long-clickable on, so these resets must
        // come after it; otherwise taps outside spans would be consumed here instead of reaching
        // the parent.
        content.isClickable = false
        content.isLongClickable = false
        Linkify.addLinks(content, Linkify.WEB_URLS)
    }

    /**
     * The menu is built only inside MenuOpenedCallback, so the mute item reflects the muted flag
     * that PostMenuHandler hands back.
     */
    fun setupPopupMenu(post: Post, postMenuButton: ImageView, activity: FragmentActivity, user: User) {
        postMenuButton.setOnClickListener({ view ->
            PostMenuHandler(discipleApi, view, post,
                    PostMenuHandler.MenuOpenedCallback { muted ->
                        val popupMenu = PopupMenu(activity, view)
                        val inflater = popupMenu.menuInflater
                        val menu = popupMenu.menu
                        inflater.inflate(R.menu.wall_post_menu, menu)
                        // Both items start hidden and exactly one is shown: delete when the user's
                        // display name equals the author name (e.g. "Ann" and "Ann"), report
                        // otherwise.
                        menu.getItem(REPORT_POST).isVisible = false
                        menu.getItem(DELETE_POST).isVisible = false
                        if (user.displayName == post.authorName.toString()) {
                            menu.getItem(DELETE_POST).isVisible = true
                        } else {
                            menu.getItem(REPORT_POST).isVisible = true
                        }
                        menu.getItem(BLOCK_POST_NOTIFICATIONS).title = if (muted) "Unmute notifications" else "Mute notifications"
                        menu.getItem(BLOCK_POST_NOTIFICATIONS).isEnabled = true
                        val actionDeletePost = DeleteCommentAction(deletePostService, post.id)
                        val actionReportPost = ReportCommentDialog(activity, R.string.report_post_title, R.string.report_post_msg,
                                post.id, reportPostService)
                        val actionMutePost = PostNotificationBlockToggle(activity, post, discipleApi, muted)
                        // The three actions are created fresh for each open and handed to
                        // FanPostMenuListener, which dispatches the chosen item.
                        popupMenu.setOnMenuItemClickListener(FanPostMenuListener(actionDeletePost, actionReportPost, actionMutePost))
                        popupMenu.show()
                    }).show()
        })
    }

    /**
     * Routes a tapped link by its URI type. Tracking runs after every branch, including unmatched
     * types and mail links that fail the mailto check; the default postId is tracked as "-1".
     */
    fun showPostLinkContent(url: String, linkIsShareable: Boolean = false, linkIsSecret: Boolean = false, activity: FragmentActivity, postSponsored: Boolean = false, postId: Long = -1L) {
        val uriType = UriUtil.getUriType(url)
        when (uriType) {
            UriUtil.UriType.web -> {
                // Secret links stay inside the app in a web section; other web links go to an
                // external app through ACTION_VIEW.
                if (linkIsSecret) {
                    UiSectionWeb(UiSection.UiSectionType.web, "", url, false, false,
                            linkIsShareable, false, false).launch(activity)
                } else {
                    // open link cross app using browser
                    val webpage = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, webpage)
                    activity.startActivity(intent)
                }
            }
            UriUtil.UriType.deeplink -> {
                // app wide navigation
                navHelper.handleDeepLink(activity, url, linkIsShareable)
            }
            UriUtil.UriType.tel -> {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                activity.startActivity(intent)
            }
            UriUtil.UriType.mail -> {
                // The address is rebuilt from the recipient alone, so any subject, cc or body in
                // the original mailto link is dropped.
                if (MailTo.isMailTo(url)) {
                    val mailTo: MailTo = MailTo.parse(url)
                    val subject = ""
                    val mailUri: String = "mailto:" + mailTo.to + "?body=" + Uri.encode(subject)
                    val mailIntent = Intent.createChooser(Intent(Intent.ACTION_SENDTO, Uri.parse(mailUri)), subject)
                    activity.startActivity(mailIntent)
                }
            }
        }
        postTracker.trackPostActionButtonTap(postId.toString(), postSponsored, url)
    }

    fun setupPostDateAndGroupName(post: Post?, groupName: TextView?, statusItemTo: TextView?, parentActivity: FragmentActivity, showGroupInfo: Boolean = false) {
        // Hide group views if we don't show group or there is no post
        if (!showGroupInfo || post == null) {
            statusItemTo?.visibility = View.GONE
            groupName?.visibility = View.GONE
            return
        }

        val group = post.group
        val name = group?.name ?: ""

        // Missing views or an empty group name return without touching visibility, so the views
        // keep whatever state they already had.
        if (groupName == null || statusItemTo == null || name.isEmpty()) {
            return
        }

        statusItemTo.visibility = View.VISIBLE
        groupName.visibility = View.VISIBLE
        groupName.text = name
        groupName.onClick(GroupClickListener(group, parentActivity))
    }

    /**
     * Handles only down and up events: down highlights the span under the finger, up fires its
     * onClick. Returning true consumes the event; a touch off any span clears the highlight and
     * returns false so the event passes on.
     */
    class ClickableMovementMethod: BaseMovementMethod() {
        override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
            val action = event.actionMasked

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Converts view coordinates to layout coordinates, e.g. a touch at x=120 with 20
                // px left padding and scrollX 0 gives x=100.
                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                // Maps the point to a character offset so spans can be looked up at that single
                // position.
                val off = layout.getOffsetForHorizontal(line, x.toFloat())

                val link = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (link.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_UP) {
                        // When spans overlap at the offset, only the first one returned is used.
                        link[0].onClick(widget)
                    } else {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]))
                    }
                    return true
                } else {
                    Selection.removeSelection(buffer)
                }
            }
            return false
        }

        /**
         * Clears any leftover selection when the text is attached, so no span starts highlighted.
         */
        override fun initialize(widget : TextView, text : Spannable) {
            Selection.removeSelection(text);
        }

        /**
         * Prevents free text selection, so the selection only ever marks a tapped span.
         */
        override fun canSelectArbitrarily (): Boolean {
            return false;
        }

    }
}
