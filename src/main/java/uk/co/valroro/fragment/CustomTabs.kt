/*
 * Rebuilds a TabLayout's tabs from an array: each element gets a freshly inflated copy of the
 * custom layout, which the caller's callback fills before it is wrapped in a new tab.
 */
package uk.co.valroro.fragment

import android.support.design.widget.TabLayout
import android.view.View
import org.jetbrains.anko.layoutInflater
import uk.co.valroro.logging.DebugLog

class CustomTabs(val tabLayout: TabLayout, val customLayoutId: Int) {
    fun <T> setupTabs(tabData: Array<T>, populateTab : (View, T) -> Unit) {
        DebugLog.logError(tabData.size)
        // Clearing first makes repeated calls replace the tabs rather than append, and an empty
        // array leaves no tabs.
        tabLayout.removeAllTabs()
        for (tab in tabData) {
            val tabView = tabLayout.context.layoutInflater.inflate(customLayoutId, null)
            DebugLog.logError(tabView.width)
            populateTab.invoke(tabView, tab)
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView))

        }
    }
}
