/*
 * Puts a fragment into a container of the parent fragment's view, or takes one out, through its
 * child fragment manager. Both changes use commitNow, so they are done before the call returns.
 */
package uk.co.valroro.fragment

import android.support.v4.app.Fragment

/**
 * Adds and removes the child fragments of the given fragment.
 */
class FragmentAdderImpl(private val parent: Fragment) : FragmentAdder {

    override fun add(containerId: Int, fragment: Fragment) {
        // replace drops any fragment already in the container.
        parent.childFragmentManager.beginTransaction().replace(containerId, fragment).commitNow()
    }

    override fun remove(containerId: Int) {
        val manager = parent.childFragmentManager
        // An empty container is a no-op.
        val fragment = manager.findFragmentById(containerId) ?: return
        manager.beginTransaction().remove(fragment).commitNow()
    }
}
