package uk.co.valroro.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import uk.co.valroro.ui.SnackbarHelper

/**
 * Small helpers for fragments and the containers that hold them.
 */
object FragmentHelper {

    /**
     * Null while the fragment has no activity.
     */
    @JvmStatic
    fun getSnackbarHelper(fragment: Fragment): SnackbarHelper? = fragment.activity?.let { SnackbarHelper(it) }

    /**
     * Removes every fragment that sits in the container with this id.
     */
    @JvmStatic
    fun removeAllFragments(fragmentManager: FragmentManager, id: Int) {
        val fragments = fragmentManager.fragments.filter { it != null && it.id == id }
        if (fragments.isEmpty()) return
        val transaction = fragmentManager.beginTransaction()
        fragments.forEach { transaction.remove(it) }
        transaction.commit()
    }

    /**
     * Runs the block only while the fragment is added to a live activity.
     */
    @JvmStatic
    fun runIfActive(fragment: Fragment, block: () -> Unit) {
        val activity = fragment.activity
        if (fragment.isAdded && activity != null && !activity.isFinishing) {
            block()
        }
    }
}
