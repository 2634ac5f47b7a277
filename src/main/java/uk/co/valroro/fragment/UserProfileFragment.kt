/*
 * Shows another user's profile as the header above their recent posts and turns the header's
 * buttons into calls on the injected services. The user id comes from the arguments, written by
 * getBundle. While resumed, the fragment subscribes to each service's results and asks for the
 * user; friend request, accept and unfriend results reload the user, so the header redraws from
 * the new relationship. Follow results only flip the header's follow state, and a created
 * conversation opens the messaging activity.
 */
package uk.co.valroro.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import javax.inject.Inject
import retrofit.client.Response
import rx.functions.Action1
import uk.co.valroro.activity.FmActivity
import uk.co.valroro.api.request.CreateConversationRequest
import uk.co.valroro.api.request.SendFriendRequestParams
import uk.co.valroro.api.request.UnfriendUserParams
import uk.co.valroro.api.service.AcceptFriendRequestService
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.api.service.CustomFieldsService
import uk.co.valroro.api.service.FollowUserService
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.api.service.RecentPostsService
import uk.co.valroro.api.service.SendFriendRequestService
import uk.co.valroro.api.service.SimpleUserService
import uk.co.valroro.api.service.UnfollowUserService
import uk.co.valroro.api.service.UnfriendUserService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.dialog.FMBlockUserDialogFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Conversation
import uk.co.valroro.model.Participant
import uk.co.valroro.model.Relationship
import uk.co.valroro.ui.base.IFMProfileBlockListener
import uk.co.valroro.ui.profile.BaseProfileView
import uk.co.valroro.ui.profile.FriendProfileView

/**
 * Another user's profile over their recent posts: befriend, accept, unfriend, follow, write to
 * them, or block them from the toolbar's menu.
 */
class UserProfileFragment : WallPostsFragment(), IFMProfileBlockListener {

    @Inject lateinit var sendFriendRequestService: SendFriendRequestService
    @Inject lateinit var unfriendUserService: UnfriendUserService
    @Inject lateinit var acceptFriendRequestService: AcceptFriendRequestService
    @Inject lateinit var unfollowUserService: UnfollowUserService
    @Inject lateinit var followUserService: FollowUserService
    @Inject lateinit var friendsService: FriendsService
    @Inject lateinit var simpleUser: SimpleUserService
    @Inject lateinit var createConversationService: CreateConversationService
    @Inject lateinit var recentPostsService: RecentPostsService
    @Inject lateinit var postAnalytics: PostAnalytics
    @Inject lateinit var customFieldsService: CustomFieldsService

    /**
     * Built in onCreate, before the wall asks for its header through getHeaderView.
     */
    private var profileView: FriendProfileView? = null
    /**
     * The last user loaded; the friend and message buttons do nothing until it arrives.
     */
    private var participant: Participant? = null

    companion object {
        const val ARG_USER_ID = "userId"

        /**
         * The id is read back by getUserId, which yields 0 when no arguments are set.
         */
        fun getBundle(userId: Long): Bundle = Bundle().apply { putLong(ARG_USER_ID, userId) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
        // Needs an attached activity; the non-null assertion throws otherwise.
        profileView = FriendProfileView(activity!!).apply {
            setOnFriendClick { onFriendAction() }
            setOnMessageClick { participant?.let { createConversationService.update(CreateConversationRequest(it)) } }
            // The flag is the header's current state, so a user already followed is unfollowed and
            // the other way round.
            setOnFollowClick { following ->
                if (following) unfollowUserService.update(getUserId().toString())
                else followUserService.update(getUserId().toString())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The user's own results store the participant and redraw the header.
        subscribeObservable(simpleUser.asObservable(), Action1<Participant> { user ->
            participant = user
            profileView?.showUser(user)
        })
        // One action is shared by the three friend actions, each of which changes the relationship
        // and so needs a fresh user.
        val reload = Action1<Any> { simpleUser.update(getUserId()) }
        subscribeObservable(sendFriendRequestService.asObservable(), reload)
        subscribeObservable(acceptFriendRequestService.asObservable(), reload)
        subscribeObservable(unfriendUserService.asObservable(), reload)
        subscribeObservable(followUserService.asObservable(), Action1<Response> { profileView?.setFollowing(true) })
        subscribeObservable(unfollowUserService.asObservable(), Action1<Response> { profileView?.setFollowing(false) })
        // The new conversation's id is passed under the "ID" extra.
        subscribeObservable(createConversationService.asObservable(), Action1<Conversation> { conversation ->
            startActivity(Intent(activity, FmActivity::class.java).putExtra("ID", conversation.id))
        })
        // Asked only after every subscription is in place, so the answer is not lost.
        simpleUser.update(getUserId())
    }

    override fun onPause() {
        super.onPause()
        // Drops what onResume subscribed, so resuming again does not stack duplicate handlers.
        unsubscribeAll()
    }

    private fun onFriendAction() {
        val user = participant ?: return
        // No relation sends a request, an incoming request is accepted and a friend is unfriended;
        // any other relationship leaves the button without effect.
        when (user.relationship) {
            Relationship.NO_RELATION -> sendFriendRequestService.update(SendFriendRequestParams(getUserId()))
            Relationship.INCOMING_FRIEND_REQUEST -> acceptFriendRequestService.update(user)
            Relationship.FRIEND -> unfriendUserService.update(UnfriendUserParams(getUserId()))
            else -> {
            }
        }
    }

    override fun onBlockUser() {
        FMBlockUserDialogFragment.showDialog(getUserId().toString(), activity!!)
    }

    override fun getLayoutResId(): Int = R.layout.friend_profile_bottom_wall

    override fun getService(): BaseService<*, *> = recentPostsService

    override fun getBackground(): Drawable = ColorDrawable(resources.getColor(R.color.post_background))

    override fun getHeaderView(): BaseProfileView? = profileView

    override fun getUserId(): Long = arguments?.getLong(ARG_USER_ID) ?: 0

    override fun isCompactMode(): Boolean = false
}
