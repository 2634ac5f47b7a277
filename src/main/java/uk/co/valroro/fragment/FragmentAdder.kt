package uk.co.valroro.fragment

import android.support.v4.app.Fragment

/**
 * Puts a fragment into a container of a screen and takes it out again.
 */
interface FragmentAdder {
    fun add(containerId: Int, fragment: Fragment)

    fun remove(containerId: Int)
}
