/*
 * AppNavigator turns navigation requests from one FragmentActivity into either a fragment swap
 * inside R.id.container or the launch of another activity. Fragment screens go through
 * replaceFragment, which sets slide transitions and pushes the swap onto the back stack only when
 * asked. Activity screens go through launchActivity or direct startActivity calls, and some of
 * them add a custom animation with overridePendingTransition. Several entry points call
 * finishAffinity before starting the next activity, so the calling activity and the ones below it
 * in its task are gone afterwards. startUpdateOrMain picks between the main screen and the
 * update-user screen from the user's onboarding state.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import uk.co.valroro.joyundiluted.R
import android.support.transition.Slide
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import uk.co.valroro.activity.CommentsActivity
import uk.co.valroro.activity.EventsActivity
import uk.co.valroro.activity.LoggedInMainActivity
import uk.co.valroro.activity.MusicPlayerActivity
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.activity.UpdateUserActivity
import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.fragment.FmChatFragment
import uk.co.valroro.fragment.LegalFragment
import uk.co.valroro.fragment.MagicLinkCodeFragment
import uk.co.valroro.fragment.MagicLinkEmailFragment
import uk.co.valroro.fragment.MediaPlayerFragment
import uk.co.valroro.fragment.OnboardingWebFragment
import uk.co.valroro.fragment.PayWallFragment
import uk.co.valroro.fragment.RegisterUserFragment
import uk.co.valroro.fragment.welcome.WelcomeAssetsVideoFragment
import uk.co.valroro.fragment.welcome.WelcomeImageFragment
import uk.co.valroro.fragment.welcome.WelcomeSubscribeFragment
import uk.co.valroro.fragment.welcome.WelcomeUrlVideoFragment
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.model.AlbumTrack
import uk.co.valroro.model.Legal
import uk.co.valroro.model.User
import uk.co.valroro.ui.base.NavIconMode
import uk.co.valroro.ui.fm.profile.FmProfileActivity
import uk.co.valroro.ui.hashtag.SearchActivityHashtag
import uk.co.valroro.ui.post.comments.CommentFragment
import uk.co.valroro.ui.profile.ProfileActivity
import uk.co.valroro.ui.wall.GroupInfoMembersActivity
import uk.co.valroro.ui.wall.WallActivity

/**
 * The held activity is both the Context for every Intent and the source of supportFragmentManager,
 * so the fragment methods need its layout to contain R.id.container.
 */
class AppNavigator(
    private val activity: FragmentActivity
) {

    fun restartApp() {
        val intent = Intent(activity, StartupActivity::class.java)
        // finishAffinity closes this activity and those below it with the same affinity, so Back
        // cannot return to them from StartupActivity.
        activity.finishAffinity()
        activity.startActivity(intent)
    }

    fun showOnboardingWeb(onboardingWebview: OnboardingWebview, skipProcedureVisible: Int, emptyHelpVisible: Boolean) {
        val fragment = OnboardingWebFragment().apply {
            arguments =
                    OnboardingWebFragment.getBundle(onboardingWebview, skipProcedureVisible, emptyHelpVisible)
        }
        // Added to the back stack, so Back returns to the screen shown before the onboarding page.
        replaceFragment(fragment, R.id.container, true)
    }

    fun showAssetsVideo(crop: Boolean, videoName: String) {
        val fragment = WelcomeAssetsVideoFragment().apply {
            // A crop of true maps to ScaleMode.crop and false maps to ScaleMode.fit.
            arguments = WelcomeAssetsVideoFragment
                .getBundle(videoName, if (crop) ExoPlayerVODFragment.ScaleMode.crop else ExoPlayerVODFragment.ScaleMode.fit)
        }
        // Welcome media screens skip the back stack, so each one replaces the last and Back does
        // not step through them.
        replaceFragment(fragment, R.id.container, false)
    }

    fun showUrlVideo(url: String) {
        val fragment = WelcomeUrlVideoFragment().apply {
            arguments = WelcomeUrlVideoFragment.getBundle(url)
        }
        replaceFragment(fragment, R.id.container, false)
    }

    fun showImage() {
        replaceFragment(WelcomeImageFragment(), R.id.container, false)
    }

    fun showWelcomeSubscribe() {
        replaceFragment(WelcomeSubscribeFragment(), R.id.container, false)
    }

    fun showRegisterOrMagicLink(isMagicLinksConfigured: Boolean, keyboardVisible: Boolean) {
        // When magic links are configured the user gets MagicLinkEmailFragment; otherwise the user
        // gets RegisterUserFragment.
        if (isMagicLinksConfigured) {
            showSimpleFragment()
        } else {
            showEmptyFragment(keyboardVisible)
        }
    }

    fun showPayWall() {
        replaceFragment(PayWallFragment(), R.id.container, true)
    }

    fun showLegalFragment(legalType: LegalFragment.LegalType, legal: Legal?, startup: Boolean) {
        val fragment = LegalFragment().apply {
            arguments = LegalFragment.getBundle(legalType, legal, startup)
        }
        replaceFragment(fragment, R.id.container, true)
    }

    fun showEmailFragment(email: String) {
        replaceFragment(MagicLinkCodeFragment().apply { arguments = MagicLinkCodeFragment.getBundle(email) }, R.id.container, true)
    }

    fun showSimpleFragment() {
        replaceFragment(MagicLinkEmailFragment(), R.id.container, true)
    }

    fun showEmptyFragment(centered: Boolean) {
        replaceFragment(RegisterUserFragment(), R.id.container, true)
    }

    fun showFmChat(userId: Long) {
        replaceFragment(FmChatFragment.newInstance(userId), R.id.container, false)
    }

    fun startMyProfile() {
        activity.startActivity(Intent(activity, ProfileActivity::class.java))
    }

    fun startFmProfile(userTagId: Long?, toolbarLeft: NavIconMode = NavIconMode.MENU) {
        // A null userTagId launches nothing.
        userTagId?.let {
            FmProfileActivity.launch(activity, it, toolbarLeft)
        }
    }

    fun startGroupInfoMembers(groupUrnKey: String?, recipientId: Long?) {
        // A null groupUrnKey starts nothing, while a null recipientId is passed on into the bundle
        // as it is.
        groupUrnKey?.let {
            activity.startActivity(Intent(activity, GroupInfoMembersActivity::class.java).apply {
                putExtras(GroupInfoMembersActivity.getBundle(it, recipientId))
            })
            // An exit animation of 0 gives the current activity no exit animation while the new
            // one slides in from the right.
            activity.overridePendingTransition(uk.co.valroro.joyundiluted.R.anim.slide_in_right_100, 0)
        }
    }

    fun startSearchHashtag(animateUp: Boolean) {
        launchActivity(SearchActivityHashtag::class.java, null)
        if (animateUp) {
            activity.overridePendingTransition(
                uk.co.valroro.joyundiluted.R.anim.slide_in_up,
                uk.co.valroro.joyundiluted.R.anim.fadeout_1
            )
        }
    }

    fun startMusicPlayer(albumTrack: AlbumTrack?, finishOnMinimize: Boolean) {
        // When the navigator already belongs to a MusicPlayerActivity, no second player is stacked
        // on top.
        if (activity !is MusicPlayerActivity) {
            launchActivity(MusicPlayerActivity::class.java, MediaPlayerFragment.createArguments(albumTrack, finishOnMinimize))
        }
    }

    fun startLoggedInMain(startFm: Boolean) {
        val intent = Intent(activity, LoggedInMainActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK empties the task that LoggedInMainActivity lands in, and
            // "open_fm" carries startFm to it.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtra("open_fm", startFm)
        }
        activity.finishAffinity()
        activity.startActivity(intent)
    }

    fun startUpdateUser(fullName: String?, avatarUrl: String?) {
        val intent = Intent(activity, UpdateUserActivity::class.java).apply {
            putExtra(UpdateUserActivity.ARG_DISPLAY_NAME, fullName)
            putExtra(UpdateUserActivity.ARG_AVATAR_URL, avatarUrl)
        }

        // Unlike startLoggedInMain, no clear-task flags are set, and either extra may be null.
        activity.finishAffinity()
        activity.startActivity(intent)
    }

    private fun launchActivity(clazz: Class<out Activity>, args: Bundle?) {
        val intent = Intent(activity, clazz)
        // With null args the intent carries no extras.
        args?.let {
            intent.putExtras(args)
        }
        activity.startActivity(intent)
    }

    private fun replaceFragment(fragment: Fragment, @IdRes containerId: Int, addToBackStack: Boolean) {
        // The transitions go on the incoming fragment, so it slides in from the right and later
        // slides out to the left when something replaces it.
        fragment.apply {
            enterTransition = Slide(Gravity.RIGHT)
            exitTransition = Slide(Gravity.LEFT)
            allowEnterTransitionOverlap = true
            allowReturnTransitionOverlap = true
        }
        val transaction = activity.supportFragmentManager.beginTransaction()
        // An unnamed entry, so popping it brings back whatever fragment the container held before.
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // commit runs asynchronously and throws IllegalStateException if the activity has already
        // saved its state.
        transaction
            .replace(containerId, fragment)
            .commit()
    }

    fun startUpdateOrMain(user: User?) {
        // A null user goes to the main screen with startFm false. A user with
        // isOnboardingCompleted false goes to UpdateUserActivity with their display name and
        // thumbnail.
        if (user == null || user.isOnboardingCompleted) {
            startLoggedInMain(false)
        } else {
            startUpdateUser(user.displayName, user.thumbnailUrl)
        }
    }

    fun startComments(postId: Long) {
        launchActivity(CommentsActivity::class.java, CommentFragment.createArguments(postId, false))
    }

    fun startCommentsList() {
        launchActivity(CommentsActivity::class.java, null)
    }

    fun startEvents() {
        launchActivity(EventsActivity::class.java, null)
    }

    fun finishToWelcome(showEndScreen: Boolean, showRatingInfo: Boolean) {
        // finish only marks this activity to close, so the launch below still runs from it.
        activity.finish()
        launchActivity(WelcomeActivity::class.java, WelcomeActivity.createArguments(showEndScreen, showRatingInfo))
    }

    fun startFmPlayer(groupId: String) {
        // Opening the FM player means opening WallActivity for the given groupId.
        WallActivity.launch(activity, groupId)
    }
}
