/*
 * Pager adapter that builds each page by passing its data item to the factory and merges every
 * page's clicks into one shared subject. A listener subscribes once to the adapter instead of to
 * each page.
 */
package uk.co.valroro.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import rx.subjects.PublishSubject
import rx.subjects.Subject
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.subject.rx.subscribeTo

open class GenericPagerAdapter<out F, L, E>(fragmentManager: FragmentManager, val pageData: List<L>, val factory: (L) -> F)
  : FragmentStatePagerAdapter(fragmentManager), Clicks<E> where F : Fragment, F : Clicks<E> {

  override val clicks: Subject<E, E> = PublishSubject.create()

  /**
   * Each page instantiated here has its click stream forwarded into the shared subject.
   */
  override fun instantiateItem(container: ViewGroup, position: Int): F {
    val fragment = super.instantiateItem(container, position) as F
    // Forward the page's clicks into this adapter's subject
    fragment.clicks.subscribeTo(clicks, { DebugLog.logTag(it) })
    return fragment
  }

  override fun getItem(position: Int): F {
    // Creates a fresh page from the item at this position, which must lie within 0 until
    // getCount().
    return factory(pageData[position])
  }

  override fun getCount(): Int = pageData.size
}
