/*
 * Wires the grid, the search field and the paged Giphy calls together. Each change of the text
 * replaces the list with the first page for the trimmed term, or with trending when the term is
 * empty, and scrolling down to the bottom appends the page after the last one loaded. Every fetch
 * runs on the io scheduler and its result is applied on the main thread, with showProgress on
 * while it runs. loading holds the request in flight, and page holds the last page received.
 */
package uk.co.valroro.giphy

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.ui.views.DiscipleRecyclerView

/**
 * The GIF picker: trending GIFs at first, the results of the search term while one is typed, the
 * next page when the list is scrolled to its end.
 */
class GiphyMasterPresenter(private val networkChecker: NetworkChecker,
                           private val activity: Activity,
                           private val api: PaginatedGiphyApi,
                           private val recyclerView: DiscipleRecyclerView,
                           private val searchTerm: EditText,
                           private val adapter: GiphyAdapter,
                           private val showProgress: (Boolean) -> Unit) {

    private var page: Paginated<GiphySearchResult>? = null
    private var query = ""
    private var loading: Subscription? = null

    fun onCreate(savedInstanceState: Bundle?) {
        val columns = 2
        recyclerView.layoutManager = GridLayoutManager(activity, columns)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 leaves out upward scrolls and layout passes, and canScrollVertically(1)
                // is false once the last row is fully shown.
                if (dy > 0 && !view.canScrollVertically(1)) loadNextPage()
            }
        })
        searchTerm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString()?.trim() ?: ""
                load({ fetch(0) }, replace = true)
            }
        })
        load({ fetch(0) }, replace = true)
    }

    private fun fetch(offset: Int): Paginated<GiphySearchResult> =
            if (query.isEmpty()) api.trending(offset) else api.search(query, offset)

    private fun loadNextPage() {
        // There is no next page before the first one has arrived, and while any request runs a
        // scroll to the end adds nothing, so one page is not fetched twice.
        val current = page ?: return
        if (loading != null) return
        // The offset is the page's pagination offset plus its GIF count: a first page at offset 0
        // with 25 GIFs asks for the next one from 25.
        load({ fetch(current.value.size) }, replace = false)
    }

    private fun load(fetch: () -> Paginated<GiphySearchResult>, replace: Boolean) {
        // Offline, nothing is fetched and any request already running carries on.
        if (!networkChecker.isOnline()) return
        // A new load cancels the running one, so the answer for an older search term can't land
        // after a newer one.
        loading?.unsubscribe()
        showProgress(true)
        loading = Observable.fromCallable { fetch() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    loading = null
                    showProgress(false)
                    page = result
                    val gifs = listOf(result.value)
                    if (replace) adapter.setGifs(gifs) else adapter.addGifs(gifs)
                }, { error ->
                    loading = null
                    showProgress(false)
                    DebugLog.logError(error)
                })
    }
}
