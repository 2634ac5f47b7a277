/*
 * Swaps in the fragment of a section: whatever is in R.id.container is replaced by the given
 * fragment, tagged with its simple class name. In the same transaction any fragment in
 * R.id.containerBottom is removed, and the change can be recorded on the back stack. navHelper is
 * injected in init, so DiscipleApplication.appComponent must be ready before this class is
 * constructed.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import uk.co.valroro.joyundiluted.R
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.NavigationHelper as NavHelper

class UiSectionLauncherFragment(val fragment: Fragment, val clearBackstack: Boolean, val addToBackstack: Boolean) : UiSectionLauncher() {

    @Inject lateinit var navHelper: NavHelper

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun launch(activity: Activity) {
        // Any other activity has no support fragment manager, so the call does nothing.
        if (activity !is FragmentActivity) return

        // Here clearBackstack only clears the commenting bar through navHelper.
        if (clearBackstack) navHelper.clearCommentingBar(activity)

        with(activity.supportFragmentManager) fragmentManager@{
            with(beginTransaction()) {
                replace(R.id.container, fragment, fragment.javaClass.simpleName)

                // The bottom fragment is removed in the same transaction as the replace, so both
                // commit together and pressing back reverses both of them.
                removeBottomFragment(this@fragmentManager, this)

                // The back stack entry gets no name.
                if (addToBackstack) addToBackStack(null)
                commit()
            }
        }
    }

    /**
     * Leaves the transaction unchanged when containerBottom holds no fragment.
     */
    fun removeBottomFragment(manager: FragmentManager, transaction: FragmentTransaction) {
        val fragment = manager.findFragmentById(uk.co.valroro.joyundiluted.R.id.containerBottom)
        if (fragment != null) {
            transaction.remove(fragment)
        }
    }
}
