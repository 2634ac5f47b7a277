/*
 * Opens a group either as its wall or as its info screen, acting as the view for
 * WallActivityPresenter. onCreate copies the group key, hashtag flag and startup-animation flag
 * from the intent extras into the presenter before calling refresh. onResume passes the
 * landing-on-back flag and then calls the presenter's onCreate and onResume, in that order. The
 * presenter then calls back into the view methods to swap fragments into the container, show
 * errors, or hand off to the immersive wall or the landing screen.
 */
package uk.co.valroro.ui.wall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.api.request.SortType
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.WallFragment
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.ToastFactory
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.ui.SnackbarHelper

class WallActivity() : BaseActionBarActivity(), IWallActivityView {

    companion object {
        val ARG_GROUP_KEY: String = "ARG_GROUP_KEY"
        val ARG_GROUP_IS_HASHTAG: String = "ARG_GROUP_IS_HASHTAG"
        val ARG_ANIMATE_STARTUP: String = "ARG_ANIMATE_STARTUP"
        val ARG_SHOW_LANDING_ON_BACK_BUTTON: String = "ARG_SHOW_LANDING_ON_BACK_BUTTON"

        // openingFromDl is accepted but not written to the bundle
        fun getBundle(
            key: String?,
            isHashtag: Boolean = false,
            animateStartup: Boolean = false,
            openingFromDl: Boolean = false
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(ARG_GROUP_KEY, key)
            bundle.putBoolean(ARG_GROUP_IS_HASHTAG, isHashtag)
            bundle.putBoolean(ARG_ANIMATE_STARTUP, animateStartup)
            return bundle
        }

        fun launch(
            context: Context,
            groupId: String?,
            isHashtag: Boolean = false,
            animateStartup: Boolean = false
        ) {
            val intent = Intent(context, WallActivity::class.java)
            intent.putExtras(getBundle(groupId, isHashtag, animateStartup))
            context.startActivity(intent)
        }
    }

    /**
     * Built during construction with this activity as its view, before the init block below runs,
     * because property initializers and init blocks run in declaration order.
     */
    var presenter = WallActivityPresenter(this)

    init {
        // Injection happens in the constructor, so injected members are set before onCreate.
        DiscipleApplication.appComponent.inject(this)
    }

    private var animateBackButton = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When extras is null these calls pass null to the presenter; when only a key is absent,
        // getBoolean yields false.
        presenter.setGroupKey(intent?.extras?.getString(ARG_GROUP_KEY))
        presenter.setHashtag(intent?.extras?.getBoolean(ARG_GROUP_IS_HASHTAG))
        presenter.setAnimateStartup(intent?.extras?.getBoolean(ARG_ANIMATE_STARTUP))
        setContentView(R.layout.activity_main)
        presenter.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, and false when either the extras or the key is missing.
        presenter.setShowLandingOnBackButton(intent?.extras?.getBoolean(ARG_SHOW_LANDING_ON_BACK_BUTTON) ?: false)
        presenter.onCreate()
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun enableDisableAnimation(enable: Boolean?) {
        // Both null and false remove the transition by passing zero for both animation resources.
        if(enable == true)
            overridePendingTransition(R.anim.fadein_1,
                R.anim.fadeout_1)
        else
            overridePendingTransition(0,0)
    }

    override fun launchGroupContent(
        group: Group,
        exitAnim: Int,
        enterAnim: Int,
        animateStartup: Boolean?
    ) {
        val wallFragment = WallFragment()
        // Sorting is recent by default; a group with hottestFilterEnabled set to true gets HOTTEST
        // instead.
        var type = SortType.RECENT
        if (group.hottestFilterEnabled) {
            type = SortType.HOTTEST
        }

        // Taken from this activity's intent rather than from the group, and kept for
        // doBackAnimation when the user leaves.
        animateBackButton = intent?.extras?.getBoolean(WallFragment.ANIMATE_BACK_BUTTON, false) ?: false
        wallFragment.arguments = WallFragment.getBundle(group, false, type)
        val transaction =
            supportFragmentManager
                .beginTransaction()
        // Custom animations apply only when animateStartup is exactly true; null counts as false.
        if(animateStartup == true)
            transaction.setCustomAnimations(enterAnim, exitAnim)
        transaction.replace(R.id.container, wallFragment)
            .commit()
    }

    override fun launchGroupInfo(
        group: Group,
        useCloseButton: Boolean,
        addToBackstack: Boolean
    ) {
        val groupInfoFragment = GroupInfoFragment(group, useCloseButton, presenter.getShowLandingOnBackButton())
        val transaction =
            supportFragmentManager
                .beginTransaction()
        transaction.setCustomAnimations(R.anim.fadein_1, R.anim.fadeout_1)
        // With the back stack entry, back returns to the previous fragment instead of closing the
        // activity.
        if (addToBackstack)
            transaction.addToBackStack(null)
        transaction.replace(R.id.container, groupInfoFragment)
            .commit()
    }

    override fun onHeaderClickHandled(): Boolean {
        return presenter.onHeaderClicked()
    }


    override fun showGenericError() {
        ToastFactory().makeToast(this, getString(R.string.error_generic), false, false).show()
    }

    override fun showSecretGroupError(showLandingOnBackButton: Boolean?) {
        // When the dialog's callback runs, it opens the landing screen if that flag is true and
        // then closes this activity.
        DialogHelper.showGroupNotSearchable(this) {
            if (showLandingOnBackButton == true)
                launchLanding()
            this.finish()
        }
    }

    fun launchLanding() {
        // Starts the logged-in main screen with false as its argument, then closes this activity.
        AppNavigator(this).startLoggedInMain(false)
        this.finish()
    }

    override fun launchGroupContentImmersive(group: Group) {
        // Finishing here replaces this activity with the immersive one, so back does not return to
        // it.
        WallActivityImmersive.launch(this, group)
        this.finish()
    }

    override fun goBack() {
        finish()
    }

    override fun isConnected(): Boolean {
        // Besides returning the connectivity result, this shows a no-internet snackbar whenever no
        // network is connected.
        return NetworkChecker.isAnyNetworkConnected(this).also {
            if(!it)
                SnackbarHelper(this).showNoInternet()
        }
    }

    override fun doBackAnimation() {
        // On leaving, the screen slides out only when the intent asked for it; otherwise no
        // transition is shown.
        if(animateBackButton)
            overridePendingTransition(0, R.anim.slide_out)
        else
            overridePendingTransition(0,0)
    }
}
