/*
 * Shows a list of suggestions for a typed mention or hashtag and reports the tapped one. forItem
 * cancels any earlier search and runs a new one on the io scheduler. Back on the main thread, it
 * replaces the suggestions and refreshes the adapter if a view exists, and onCreateView fills a
 * new list from whatever was last found. The Builder's arguments pick mentions or hashtags.
 */
package uk.co.valroro.atmention

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.DebugLog

/**
 * The chooser's list: people who may be mentioned (on the post, when there is one) or hashtags,
 * matching the typed text; a tap reports the choice.
 */
class SuggestionResult : AtMentionFragment() {

    lateinit var api: DiscipleApi

    private var list: ListView? = null
    private var adapter: ArrayAdapter<String>? = null
    private val suggestions = ArrayList<Suggestion>()
    private var search: Subscription? = null
    /**
     * Each forItem call swaps in a fresh listener, so taps reach only the caller of the latest
     * search.
     */
    private var listener = SelectionListener()

    private val hashtags: Boolean
        get() = arguments?.getBoolean(ARG_HASHTAGS) ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = ListView(inflater.context)
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, ArrayList<String>())
        view.adapter = adapter
        // The suggestions are kept apart from the adapter's strings, so getOrNull guards a
        // position with no matching suggestion.
        view.setOnItemClickListener { _, _, position, _ -> suggestions.getOrNull(position)?.let { listener.select(it) } }
        list = view
        showSuggestions()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a running search once the view is gone; a search started later still fills the
        // suggestions, and showSuggestions skips the null adapter.
        search?.unsubscribe()
        list = null
        adapter = null
    }

    override fun forItem(text: String, postId: Long): SelectionListener {
        listener = SelectionListener()
        search?.unsubscribe()
        search = Observable.fromCallable { find(text, postId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    suggestions.clear()
                    suggestions.addAll(found)
                    showSuggestions()
                }, { DebugLog.logError(it) })
        return listener
    }

    private fun find(text: String, postId: Long): List<Suggestion> =
            if (hashtags) {
                // Hashtags get id 0 and lose a leading "#", since insertInto puts the delimiter
                // back in front.
                api.searchHashtags(text).hashtags.map { Suggestion(0, it.text.orEmpty().removePrefix("#")) }
            } else {
                // A negative postId means no post, so null is sent and the search is not scoped to
                // a post.
                api.searchMentionables(text, if (postId >= 0) postId.toString() else null).users.orEmpty()
                        .map { Suggestion(it.id, it.displayName?.toString() ?: "") }
            }

    private fun showSuggestions() {
        // With no view yet, the suggestions stay stored and are shown by the next onCreateView.
        val adapter = adapter ?: return
        adapter.clear()
        adapter.addAll(suggestions.map { it.text })
    }

    class Builder {
        fun mentions(): SuggestionResult = create(false)

        fun hashtags(): SuggestionResult = create(true)

        private fun create(hashtags: Boolean): SuggestionResult {
            val fragment = SuggestionResult()
            fragment.arguments = Bundle().apply { putBoolean(ARG_HASHTAGS, hashtags) }
            return fragment
        }
    }

    companion object {
        private const val ARG_HASHTAGS = "hashtags"

        fun builder() = Builder()
    }
}
