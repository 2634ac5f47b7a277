/*
 * Shows a group's recent text posts in a horizontal RecyclerView that snaps to one post per page,
 * and loads them through PostsService using the group key. The group comes from the fragment
 * arguments, which are read in onCreate and again in each onResume, so group must be set before
 * refresh or update runs. Pull-to-refresh clears the data and blocks touches on the list until
 * onRefreshComplete. When exactly five positions remain, the next page is requested, and the
 * render call that follows is skipped. While the fragment is resumed, the host's action bar uses
 * immersive settings, and it goes back to normal settings on pause.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import uk.co.valroro.adapter.ModelListAdapter
import uk.co.valroro.adapter.PostImagePrefetchSettings
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.PostsService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.deeplink.push.PnManager
import uk.co.valroro.debug.TimelineReporter
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.Group
import uk.co.valroro.model.ModelList
import uk.co.valroro.model.Post
import uk.co.valroro.model.UserContent
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.IToolbared

/**
 * This fragment shows the post feed one post at a time, swiped horizontally.
 * It extends BaseRecyclerFragment.
 */

class ImmersiveWallFragment : BaseRecyclerFragment<Post>() {

    @Inject
    lateinit var postsService: PostsService

    @Inject
    lateinit var pnManager: PnManager

    /**
     * Set only by readArgs, and stays uninitialised if the fragment has no arguments.
     */
    lateinit var group: Group
    /**
     * Set to true by onScrolling and cleared by the next render, so only one prefetch runs at a
     * time.
     */
    var isPrefetching = false
    /**
     * Both settings are built in onViewCreated and stay null until then.
     */
    var actionbarSettingsImmersive: ActionBarSettings? = null
    var actionbarSettingsNormal: ActionBarSettings? = null

    companion object {

        val ARG_GROUP: String = "ARG_GROUP"

        /**
         * Writes the same ARG_GROUP key that readArgs reads back.
         */
        fun getBundle(group: Group): Bundle {
            val bundle = Bundle()
            bundle.putParcelable(ARG_GROUP, group)
            return bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before readArgs and before anything touches postsService or
        // pnManager.
        DiscipleApplication.getAppComponent().inject(this)
        readArgs()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_wall_immersive, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val snapHelper = PagerSnapHelper()
        // PagerSnapHelper makes each fling stop on a single post, which gives the
        // one-post-per-page swiping.
        snapHelper.attachToRecyclerView(recyclerView)
        setupSwipeRefresh()

        actionbarSettingsImmersive = ActionBarSettings.ActionBarSettingsFactory.immersive()
        actionbarSettingsNormal = ActionBarSettings.ActionBarSettingsFactory.create(false)
    }

    fun setupSwipeRefresh() {
        swipeRefreshLayout = view?.findViewById(R.id.swipe_refresh) as SwipeRefreshLayout
        swipeRefreshLayout.apply {
            if (this != null) {
                setColorSchemeResources(
                        R.color.fixed_color_white_opacity_40, R.color.fixed_color_black_opacity_70,
                        R.color.fixed_color_white_opacity_40, R.color.fixed_color_black_opacity_70
                )
                setOnRefreshListener {
                    // The request entry is logged before refresh() and closed with the same id
                    // after refresh() returns, so the timeline covers that call only.
                    val timelineRequestId = TimelineReporter.getInstance().logRequest("Gson", this@ImmersiveWallFragment.javaClass.getSimpleName(), "onRefresh");
                    refresh()
                    TimelineReporter.getInstance().logResponseId(timelineRequestId);
                }
            } else {
                DebugLog.logTag("No swipe refresh layout found, ignoring setup")
            }
        }
    }

    override fun onResume() {
        // Reading the arguments again before super.onResume keeps group in step with the arguments
        // if they were replaced while paused.
        readArgs()
        super.onResume()
        if (activity is IToolbared) {
            (activity as IToolbared).setActionBarSettings(actionbarSettingsImmersive)
        }
    }

    override fun onPause() {
        super.onPause()
        if (activity is IToolbared) {
            (activity as IToolbared).setActionBarSettings(actionbarSettingsNormal)
        }
    }

    override fun refresh() {
        resetData()
        // List touches stay blocked from here until onRefreshComplete clears the flag.
        recyclerView.setInterceptTouchEvent(true)
        postsService.refresh(GetPostsParams(group.key, SortType.RECENT, UserContent.Type.TEXT))
    }

    override fun update() {
        postsService.update(GetPostsParams(group.key, SortType.RECENT, UserContent.Type.TEXT))

    }

    override fun onRefreshComplete() {
        super.onRefreshComplete()
        recyclerView.setInterceptTouchEvent(false)
    }

    override fun createLayoutManager(): LinearLayoutManager {
        /* In case of swipeable immersive wall - we would like recycler view to be horizontal  */
        return LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun render(modelList: ModelList<Post>?) {
        // Example: with five positions left, onScrolling sets isPrefetching and calls
        // loadNextPage. The render that follows skips the base render and resets the flag, so a
        // later scroll can prefetch again.
        if (!isPrefetching)
            super.render(modelList)
        else {
            /* after first refresh load more is called - we want to load images for loaded posts
                   and not to show this paging to user*/
            isPrefetching = false
        }
    }

    override fun onScrolling(positionsLeft: Int) {
        /*we prefetch second page before hitting the end of first page
        */
        if (positionsLeft == 5 && !isPrefetching) {
            isPrefetching = true
            loadNextPage()
        }
    }

    override fun createAdapter(posts: ModelList<Post>?): ModelListAdapter<*, *> {
        /* method override because we need to set different adapter for recycler view */
        return PostImagePrefetchSettings(posts, activity!!, getSubscriptionManager(), configurationService.latestConfiguration,
                subscriptionStatusManager, pnManager, recyclerView.layoutManager as LinearLayoutManager)
    }

    override fun getListService(): BaseService<*, *> {
        return postsService
    }

    private fun readArgs() {
        // group is only assigned when arguments exist, so a call with no arguments leaves the
        // earlier value in place.
        arguments?.let {
            group = it.getParcelable<Parcelable>(ARG_GROUP) as Group
        }
    }
}
