package uk.co.valroro.fragment

import android.support.v4.app.Fragment

/**
 * Tabs whose titles come from an array resource and whose pages the subclass makes.
 */
abstract class BasePagerFragment : PagerFragment() {

    protected abstract fun getTabsArrayResourceId(): Int

    protected abstract fun createFragment(position: Int): Fragment

    override fun getTitlesResId(): Int = getTabsArrayResourceId()

    override fun createTabFragment(i: Int): Fragment = createFragment(i)
}
