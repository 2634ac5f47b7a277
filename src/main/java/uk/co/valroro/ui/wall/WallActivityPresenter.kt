/*
 * Decides which wall screen to show for a group or hashtag key and keeps the action bar in step
 * with it. The host sets the key, the hashtag flag and the flags, then calls onCreate to subscribe
 * to group updates, group errors and hashtag-following changes, then onResume. A loaded group goes
 * through setupSubtitle and refresh, which uses currentScreen to choose between content and info
 * screens. The group and currentScreen fields are shared by every path and change as screens are
 * launched.
 */
package uk.co.valroro.ui.wall

import javax.inject.Inject
import retrofit.client.Response
import uk.co.valroro.api.service.GroupService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.model.Group
import uk.co.valroro.model.Layout
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.BasePresenter
import uk.co.valroro.ui.base.FollowAction

class WallActivityPresenter(val view: IWallActivityView) : BasePresenter() {

    @Inject
    lateinit var groupService: GroupService

    @Inject
    lateinit var followingService: HashtagFollowingService

    @Inject
    lateinit var userHelper: UserHelper

    @Inject
    lateinit var hashtagFollowingService: HashtagFollowingService

    private var group: Group? = null
    private var showLandingOnBackButton: Boolean = false

    /**
     * Starts on content; refresh reads it to choose the screen, and header clicks and
     * launchGroupContent change it.
     */
    private var currentScreen: CurrentScreen = CurrentScreen.GROUP_CONTENT
    private var groupKey: String? = ""
    private var isHashtag: Boolean? = false
    private var animateStartup: Boolean? = false
    private var showHottestAsDefault: Boolean? = false

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    fun setCurrentScreen(screen: CurrentScreen) {
        this.currentScreen = screen
    }

    fun setGroupKey(key: String?) {
        this.groupKey = key
    }

    fun getGroup(): Group? {
        return group
    }

    fun setGroup(group: Group?) {
        this.group = group
    }

    fun setHashtag(hashtag: Boolean?) {
        if (hashtag == true) {
            this.group = Group(groupKey)
        }
        this.isHashtag = hashtag
    }

    fun setShowLandingOnBackButton(show: Boolean) {
        showLandingOnBackButton = show
    }

    fun getShowLandingOnBackButton(): Boolean {
        return showLandingOnBackButton
    }

    // Forwarded to the view and kept for launching classic group content.
    fun setAnimateStartup(value: Boolean?) {
        this.animateStartup = value
        view.enableDisableAnimation(value)
    }

    /**
     * With no group yet, an update is requested only while connected, and the result arrives
     * through the subscription made in onCreate; otherwise the current group is shown again.
     */
    fun onResume() {
        if (group == null) {
            if (view.isConnected()) {
                groupService.update(groupKey)
            }
        } else {
            setupSubtitle(group)
            refresh()
        }
    }

    override fun onCreate() {
        subscribe(groupService, {
            // Only the first group received is kept; later emissions are ignored while a group is
            // set.
            if (this.getGroup() == null) {
                this.setGroup(it)
                setupSubtitle(getGroup())
                refresh()
            }
        })
        subscribe(groupService.errorObservable()) {
            val response: Response? = it.getResponse()
            // A 404 is shown as the secret-group error; any other failure, or one without a
            // response, gets the generic error.
            if (response != null && response.status == 404) {
                view.showSecretGroupError(showLandingOnBackButton)
            } else {
                view.showGenericError()
            }
        }
        // A change in followed hashtags redraws the action bar so the follow button matches.
        subscribe(hashtagFollowingService) {
            if (it != null) {
                setupSubtitle(getGroup())
            }
        }
        if (isHashtag == true) {
            hashtagFollowingService.update()
        }
    }

    fun setupSubtitle(group: Group?) {
        if (isHashtag!!) {
            val followed = followingService.isFollowed(group?.key)
            val settings = ActionBarSettings.forHashtag(group?.key)

            // The button offers the opposite of the current state: a followed hashtag gets
            // unfollow, any other gets follow.
            val type = if (followed) FollowAction.FollowType.unfollow else FollowAction.FollowType.follow
            settings.setFollowAction(FollowAction(type, group?.key))

            view.setActionBarState(settings)
        } else {
            if (group != null) {
                view.setActionBarState(ActionBarSettings.forGroup(group.name!!, group.canShowGroupInfo()))
            }
        }
    }

    /**
     * Returns true on every path. Hashtags and unloaded groups do nothing. On content, a group
     * that is not mandatory, or has a description, opens info with a close button. On info,
     * members are sent to content, and non-members on the close-button variant go back.
     */
    fun onHeaderClicked(): Boolean {
        if (isHashtag == true || group == null) {
            return true
        }
        when (currentScreen) {
            WallActivityPresenter.CurrentScreen.GROUP_INFO -> {
                if (group!!.membershipStatus === UserMembership.MEMBER) {
                    launchGroupContent(group)
                }
            }
            WallActivityPresenter.CurrentScreen.GROUP_INFO_WITH_CLOSE_BUTTON -> {
                if (group!!.membershipStatus === UserMembership.MEMBER) {
                    launchGroupContent(group)
                } else {
                    view.goBack()
                }
            }
            WallActivityPresenter.CurrentScreen.GROUP_CONTENT -> {
                // A mandatory group without a description has no info screen to open.
                if (group!!.membershipType !== MembershipType.MANDATORY || !group!!.description.isNullOrEmpty()) {
                    currentScreen = WallActivityPresenter.CurrentScreen.GROUP_INFO_WITH_CLOSE_BUTTON
                    view.launchGroupInfo(group!!, true)
                }
            }
        }
        return true
    }

    /**
     * Non-members and pending requests get the info screen without a close button. Classic layouts
     * get classic content with the startup animation flag, and every other layout gets immersive
     * content. A null group or empty name launches nothing, but currentScreen is still reset to
     * content.
     */
    fun launchGroupContent(group: Group?, enterAnim: Int = 0, exitAnim: Int = 0) {
        currentScreen = WallActivityPresenter.CurrentScreen.GROUP_CONTENT
        if (group != null && !group.name.isNullOrEmpty()) {
            when (group.membershipStatus) {
                UserMembership.NOT_MEMBER, UserMembership.REQUESTED -> {
                    currentScreen = WallActivityPresenter.CurrentScreen.GROUP_INFO
                    view.launchGroupInfo(group, false, false)
                    return
                }
                else -> {
                }
            }
            when (group.layout) {
            Layout.CLASSIC -> {
                view.launchGroupContent(group, exitAnim, enterAnim, animateStartup)
                return
            }
            else -> {
            }
            }
            view.launchGroupContentImmersive(group)
        }
    }

    fun refresh() {
        val g = group ?: return
        // For example, after a header click set GROUP_INFO_WITH_CLOSE_BUTTON, a resume reopens
        // info with the close button instead of content.
        if (currentScreen === CurrentScreen.GROUP_CONTENT) {
            launchGroupContent(g)
        } else {
            view.launchGroupInfo(g, currentScreen === CurrentScreen.GROUP_INFO_WITH_CLOSE_BUTTON)
        }
    }

    enum class CurrentScreen {
        GROUP_CONTENT, GROUP_INFO, GROUP_INFO_WITH_CLOSE_BUTTON
    }
}
