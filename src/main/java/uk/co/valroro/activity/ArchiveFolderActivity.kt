package uk.co.valroro.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import uk.co.valroro.fragment.ArchiveItemsFragment
import uk.co.valroro.fragment.ArchiveSection
import uk.co.valroro.fragment.BaseArchiveItemsFragment
import uk.co.valroro.helpers.navmenu.UiSectionArchive
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.ArchiveItem

/**
 * An archive's folder, or its whole content, under the toolbar's search field. The extras name
 * what to show, as the archive fragments read them; a search shows the matching items in place of
 * the folder.
 */
class ArchiveFolderActivity : ArchiveHostActivity() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, archiveView: Int, folder: ArchiveItem?, archive: UiSectionArchive?, showActionBar: Boolean): Intent =
                Intent(context, ArchiveFolderActivity::class.java).apply {
                    putExtra(BaseArchiveItemsFragment.ARG_ARCHIVE_VIEW_KEY, archiveView)
                    putExtra(BaseArchiveItemsFragment.ARG_ARCHIVE_FOLDER_KEY, folder)
                    putExtra(BaseArchiveItemsFragment.ARG_ARCHIVE_OBJECT_KEY, archive)
                    putExtra(BaseArchiveItemsFragment.ARG_SHOW_ACTION_BAR_KEY, showActionBar)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.containerBottom)?.visibility = View.GONE
    }

    override fun isTermsConditionsOutdated(): Int = R.layout.activity_search

    /**
     * An empty query shows what the extras name; any other shows the search for it.
     */
    override fun newQuery(query: String?) {
        val args = if (query.isNullOrEmpty()) {
            intent.extras ?: Bundle()
        } else {
            Bundle().apply {
                putInt(BaseArchiveItemsFragment.ARG_ARCHIVE_VIEW_KEY, ArchiveSection.SEARCH.ordinal)
                putString(BaseArchiveItemsFragment.ARG_ARCHIVE_SEARCH_QUERY_KEY, query)
            }
        }
        val fragment = ArchiveItemsFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, fragment.javaClass.name).commit()
    }
}
