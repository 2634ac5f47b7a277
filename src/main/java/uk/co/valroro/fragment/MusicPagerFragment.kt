/*
 * Backs a tabbed music pager. The base pager takes its tab titles and layout from resources and
 * gets one albums fragment per tab. On resume it passes action bar settings built with false to an
 * IToolbared host activity.
 */
package uk.co.valroro.fragment

import android.support.v4.app.Fragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.AlbumType
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.IToolbared

class MusicPagerFragment : BasePagerFragment() {

    protected override fun getTabsArrayResourceId(): Int {
        return R.array.music_tabs
    }

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_music_pager
    }

    protected override fun createFragment(position: Int): Fragment {
        // The tab position indexes AlbumType.values() directly, so music_tabs must list entries in
        // enum order, and any extra tab would throw an index error.
        return MusicAlbumsFragment.newInstance(AlbumType.values()[position])
    }

    override fun onResume() {
        super.onResume()

        var parent = activity
        if (parent is IToolbared) {
            parent.setActionBarSettings(ActionBarSettings.create(false))
        }
    }
}
