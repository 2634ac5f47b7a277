/*
 * Keeps one fragment at a time in a single container of a FragmentManager, adding, removing or
 * looking up fragments by tag with slide animations. Each FragmentMutexOption fixes one tag and
 * forwards to the outer methods, giving callers a typed handle for one fragment.
 */
package uk.co.valroro.atmention

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

class FragmentMutex(val fragmentManager: FragmentManager, val id: Int) {

  fun removeAny() {
    uk.co.valroro.fragment.FragmentHelper.removeAllFragments(fragmentManager, id)
  }

  fun <T : Fragment> optionFor(tag: String): FragmentMutexOption<T> {
    return FragmentMutexOption(tag);
  }

  fun <T : Fragment> add(tag: String, f: () -> T): T {
    // Lookup is by container id, not by tag, so any fragment already in the container is returned
    // cast to T, and f is not called.
    var fragment: T? = fragmentManager.findFragmentById(id) as T?
    return if (fragment == null) {
      fragment = f()
      (fragmentManager.beginTransaction()
          .setCustomAnimations(uk.co.valroro.joyundiluted.R.anim.slide_in_up, uk.co.valroro.joyundiluted.R.anim.slide_out_down)
          .add(id, fragment, tag))
          .commit()
      fragment
    } else {
      fragment
    }
  }

  fun remove(tag: String): Unit {
    val optionFragment: Fragment? = fragmentManager.findFragmentByTag(tag)
    // An unknown tag leaves the container unchanged.
    if (optionFragment != null) {
      (fragmentManager.beginTransaction()
          .setCustomAnimations(uk.co.valroro.joyundiluted.R.anim.slide_in_up, uk.co.valroro.joyundiluted.R.anim.slide_out_down)
          .remove(optionFragment!!))
          .commit()
    }
  }

  fun <T : Fragment> get(tag: String): T? {
    return fragmentManager.findFragmentByTag(tag) as T?
  }

  inner class FragmentMutexOption<T : Fragment>(val tag: String) {
    fun add(f: () -> T): T {
      return this@FragmentMutex.add(tag, f)
    }

    fun remove(): Unit {
      this@FragmentMutex.remove(tag)
    }

    fun get(): T? {
      return this@FragmentMutex.get(tag)
    }
  }
}
