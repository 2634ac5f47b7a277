/*
 * The search screen for archive searches. It hides the bottom container and sets the action bar's
 * search indicator to archive mode on each resume. Each query's results go into a new
 * ArchiveItemsFragment.
 */
package uk.co.valroro.activity

import android.os.Bundle
import android.view.View
import uk.co.valroro.fragment.ArchiveItemsFragment
import uk.co.valroro.fragment.ArchiveSection
import uk.co.valroro.fragment.BaseArchiveItemsFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.SearchIndicatorMode

class SearchActivityArchive() : SearchActivity() {

    /**
     * Called when the activity is first created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ?.let skips the hiding when the layout has no view with this id.
        findViewById<View>(R.id.containerBottom)?.let { it.visibility = View.GONE }

        setActionBarState(ActionBarSettings.factory.create(true))
    }

    override fun onResume() {
        super.onResume()

        // Runs after the base class's onResume, so archive mode is the last search mode set.
        ActionBarSettings.factory.get().let {
            it.setSearchMode(SearchIndicatorMode.ARCHIVE);
            setActionBarState(it);
        }
    }


    override fun newQuery(query: String?) {
        with(supportFragmentManager.beginTransaction()) {
            // A new fragment per query replaces whatever is in the container; its tag is the class
            // name, so it can be looked up with findFragmentByTag.
            val fragment: ArchiveItemsFragment = ArchiveItemsFragment();

            val args = Bundle();
            // The section is stored as its ordinal, so the reader must map it back with the same
            // enum order; a null query is stored as null.
            args.putInt(BaseArchiveItemsFragment.ARG_ARCHIVE_VIEW_KEY, ArchiveSection.SEARCH.ordinal)
            args.putString(BaseArchiveItemsFragment.ARG_ARCHIVE_SEARCH_QUERY_KEY, query);
            fragment.arguments = args;

            replace(R.id.container, fragment, fragment.javaClass.name)
            commit();
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

}
