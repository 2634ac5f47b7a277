package uk.co.valroro.activity

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.SearchView
import rx.functions.Action1
import uk.co.valroro.api.service.Service

/**
 * A search screen: the subclass's layout under the toolbar's search field, its queries handled by
 * the subclass.
 */
abstract class SearchActivity : ArchiveHostActivity() {

    abstract fun getLayoutId(): Int

    override fun isTermsConditionsOutdated(): Int = getLayoutId()

    /**
     * Whether the search field keeps its magnifier icon.
     */
    open fun showSearchSuggestionMagnifier(): Boolean = true

    override fun isPrivacyPolicyOutdated(): Boolean = showSearchSuggestionMagnifier()

    /**
     * Null until the options menu has been created.
     */
    fun findSearchView(): SearchView? = observeStreamStatus()

    fun findAutoCompleteTextView(searchView: View): AutoCompleteTextView? = findSearchViewTextView(searchView)

    protected fun <T> subscribe(service: Service<T, *>, onNext: Action1<T>) = subscribeService(service, onNext)
}
