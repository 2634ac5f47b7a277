package uk.co.valroro.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

/**
 * Adds the fragment that create makes to the container, unless one is there already.
 */
fun FragmentManager.addFragment(containerId: Int, create: () -> Fragment) {
    if (findFragmentById(containerId) == null) beginTransaction().add(containerId, create()).commit()
}

/**
 * Removes whatever fragment the container holds.
 */
fun FragmentManager.removeFragment(containerId: Int) {
    findFragmentById(containerId)?.let { beginTransaction().remove(it).commit() }
}
