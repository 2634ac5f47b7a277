/*
 * Search screen for groups and hashtags. Each query or text change starts a hashtag search. Groups
 * are requested only while the query is empty and cleared otherwise. Results from subscriptions
 * made in onResume fill the adapter's groups, hashtags and following fields. Tapping a group or a
 * hashtag launches a wall section built from the group key or the hashtag text. A network error
 * shows a toast.
 */
package uk.co.valroro.ui.hashtag

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import javax.inject.Inject
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.activity.SearchActivity
import uk.co.valroro.api.service.GroupSearchService
import uk.co.valroro.api.service.HashtagSearchService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.ToastFactory
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionWall
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.model.HashtagSearchResponse
import uk.co.valroro.ui.ListDividerDecoration
import uk.co.valroro.ui.common.INetworkListener
import uk.co.valroro.ui.base.IUiSectionLauncher

class SearchActivityHashtag : SearchActivity(), INetworkListener, IUiSectionLauncher {

  /**
   * Holds the last query or text seen. While it is null, hashtag results from the service are
   * dropped and the adapter's hashtags are cleared.
   */
  private var lastQuery: String? = null

  @Inject
  lateinit var groupSearchService: GroupSearchService

  @Inject
  lateinit var hashtagSearchService: HashtagSearchService

  /**
   * The first callback opens the wall for a group by its key, and the second opens it for a
   * hashtag by its text. The two sections differ only in their last flag.
   */
  var adapter = SearchMainAdapter(
    { group -> launch(UiSectionWall(group.key, false, false, "", false)) },
    { item -> launch(UiSectionWall(item.text, false, false, "", true)) }
  )

  /**
   * Injection runs in the initializer, so both services are set before onCreate or onResume use
   * them.
   */
  init {
    DiscipleApplication.appComponent.inject(this)
  }

  override fun showSearchSuggestionMagnifier(): Boolean {
    return false
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_search_main
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
    findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

    val dividerItemDecoration = ListDividerDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.search_suggestions_list_divider, true)
    (findViewById<RecyclerView>(R.id.recycler_view)).addItemDecoration(dividerItemDecoration)
  }

  override fun newQuery(query: String?) {
    lastQuery = query

    // Groups are only listed while the query is empty
    if (query.isNullOrEmpty() == false) {
     adapter.groups = null
    } else {
      groupSearchService.update()
    }

    hashtagSearchService.update(query)
  }

  /**
   * Repeats newQuery's steps for each edit of the text, including the same group clearing or
   * refresh.
   */
  override fun queryTextChanged(text: String?): Boolean {
    lastQuery = text

    if (text.isNullOrEmpty() == false) {
      adapter.groups = null
    } else {
      groupSearchService.update()
    }

    hashtagSearchService.update(text)
    return true
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    val res = super.onCreateOptionsMenu(menu)
    val searchView = findSearchView()
    if (searchView != null) {
      findAutoCompleteTextView(searchView)?.threshold = 0
    }
    return res
  }

  override fun onNetworkLoading(busy: Boolean) {

  }

  override fun onNetworkError(re: RetrofitError) {
    showNoNetworkToast()
  }

  fun showNoNetworkToast() {
    val toast = ToastFactory().makeToast(this, getString(R.string.no_internet_connection), true, false)
    toast.show()
  }

  override fun launch(section: UiSection) {
    section.launch(this)
  }

  /**
   * Connects each service's results to the matching adapter field. onResume calls this before it
   * asks the services for updates.
   */
  fun subscribeServices() {
    subscribe(groupSearchService, Action1<Groups> {
      adapter.groups = it
    })

    subscribe(hashtagFollowingService, Action1<HashTagFollowingResponse> { adapter.following = it })
    subscribe(hashtagSearchService, Action1<HashtagSearchResponse> {
      // A response that arrives before any query or text has been entered is discarded.
      if (lastQuery == null)
        adapter.hashtags = null
      else
        adapter.hashtags = it
     })
  }

  /**
   * Subscribes first, then requests the following data and the group list for the empty query.
   */
  override fun onResume() {
    super.onResume()
    subscribeServices()
    hashtagFollowingService.update()
    groupSearchService.update()
  }
}
