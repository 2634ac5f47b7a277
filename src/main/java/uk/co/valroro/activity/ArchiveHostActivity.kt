/*
 * An abstract activity that hosts a toolbar with a search field and leaves the content and query
 * handling to subclasses. onCreate inflates the subclass's layout, installs the toolbar as the
 * action bar and fires an initial empty query. onCreateOptionsMenu then inflates the search menu,
 * restyles the platform SearchView's internal views and routes its callbacks to overridable hooks.
 * The searchView field stays null until the menu exists.
 */
package uk.co.valroro.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import org.jetbrains.anko.image
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.ImageUtils
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.ui.base.ActionBarSettings

abstract class ArchiveHostActivity : NavigationActivity() {

    /**
     * Returns the SearchView built in onCreateOptionsMenu, or null before the menu has been
     * created.
     */
    fun observeStreamStatus(): SearchView? {
        return searchView
    }

    private var searchView: SearchView? = null

    /**
     * Order matters here: setContentView must run before showLegalUpdateIfNeeded, because that
     * method looks up R.id.toolbar in the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
        // The subclass's return value is used as the layout resource id.
        setContentView(isTermsConditionsOutdated())

        showLegalUpdateIfNeeded()
    }

    protected abstract fun isTermsConditionsOutdated(): Int

    override fun onResume() {
        super.onResume()
        // Default action bar settings are applied again on every resume, not only once at
        // creation.
        setActionBarState(ActionBarSettings.Companion.defaultSettings())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_activity, menu)
        searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView
        searchView?.apply {
            // The SearchView's inner views have no public R constants, so they are looked up by
            // name with getIdentifier and the android package prefix.
            val searchTextSrcId = context.resources.getIdentifier("android:id/search_mag_icon", null, null)
            val searchTextView = findSearchViewTextView(this)
            val searchTextSrc = findViewById<View>(searchTextSrcId) as ImageView

            val searchTextFrameId = context.resources.getIdentifier("android:id/search_edit_frame", null, null)
            val searchTextFrame = findViewById<View>(searchTextFrameId) as LinearLayout

            searchTextView.apply {
                // The hint uses the search text colour with an alpha percentage taken from an
                // integer resource, and the typed text uses the same colour at full strength.
                ImageUtils.Companion.applyAlphaPercent(this@ArchiveHostActivity.resources, R.color.ref_actionbar_search_text_color, R.integer.ref_actionbar_search_hint_text_opacity_percent)
                        .let { setHintTextColor(it) }
                setTextColor(this@ArchiveHostActivity.resources.getColor(R.color.ref_actionbar_search_text_color))
            }

            val searchViewBackgroundId = context.resources.getIdentifier("android:id/search_plate", null, null)
            // If search_plate is absent, findViewById returns null and the cast throws
            // TypeCastException, so the background change is skipped with only a log line.
            try {
                val view = findViewById<View>(searchViewBackgroundId) as View
                view.setBackgroundColor(this@ArchiveHostActivity.resources.getColor(R.color.fixed_color_transparent))
            } catch (e: TypeCastException) {
                DebugLog.logTag("Cannot find searchView background, ignoring colour change")
            }

            // When the hook returns false, the icon and a null Drawable are passed to the image setter. When it
            // returns true, the icon is kept and the left margins of the icon and the edit frame
            // are set to 0.
            if (searchTextSrc != null) {
                if (!isPrivacyPolicyOutdated()) {
                    searchTextSrc.image = null as Drawable?
                } else {
                    (searchTextSrc.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                    if (searchTextFrame != null && searchTextFrame is LinearLayout) {
                        (searchTextFrame.layoutParams as LinearLayout.LayoutParams).leftMargin = 0
                    }
                }
            }

            isIconifiedByDefault = false
            queryHint = "Search"

            // Text changes return queryTextChanged's answer. A submit always goes to newQuery and
            // reports the event as handled.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    return queryTextChanged(newText)
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    newQuery(query)
                    return true
                }

            })

            setOnSuggestionListener(object : SearchView.OnSuggestionListener {
                // Returning false leaves suggestion highlighting to the default behaviour, while
                // clicks go to suggestionClicked.
                override fun onSuggestionSelect(position: Int): Boolean {
                    return false
                }

                override fun onSuggestionClick(position: Int): Boolean {
                    return suggestionClicked(position)
                }

            })
            // Integer.MAX_VALUE lifts the width cap so the field can span the toolbar.
            setMaxWidth(Integer.MAX_VALUE)
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // The up arrow enabled in showLegalUpdateIfNeeded behaves like Back and is consumed.
            // Other items fall through to the superclass.
            android.R.id.home -> onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun showLegalUpdateIfNeeded() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        // The call runs with the default empty string so the subclass can load its initial content
        // before the user types. The title and subtitle are blanked afterwards.
        newQuery()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("")
        supportActionBar?.setSubtitle("")
    }

    protected fun findSearchViewTextView(searchView: View): AutoCompleteTextView {
        val searchEditTextId = resources
                .getIdentifier("android:id/search_src_text", null, null)
        return searchView.findViewById<View>(searchEditTextId) as AutoCompleteTextView
    }

    /**
     * Because of the default value, newQuery() with no arguments means an empty query.
     */
    abstract fun newQuery(query: String? = "")

    /**
     * The default of false means the activity did not handle the text change.
     */
    open fun queryTextChanged(text: String?): Boolean {
        return false
    }

    open fun suggestionClicked(position: Int): Boolean {
        return false
    }

    open fun isPrivacyPolicyOutdated(): Boolean {
        return false
    }
}
