/*
 * Shows one group's wall of posts. If the group key contains "#", posts come from the hashtag
 * service; otherwise they come from the plain posts service. The group and sort type travel in the
 * arguments bundle, and readArgs copies them into fields before the superclass builds the list or
 * the view. Tapping a sort filter does not reload in place: it swaps in a fresh instance built
 * with the new sort type. Posting is allowed only after a permission check, and returning with the
 * new-post request code reloads the list.
 */
package uk.co.valroro.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import javax.inject.Inject
import org.jetbrains.anko.onClick
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.adapter.poll.Permission
import uk.co.valroro.api.request.GetPostsParams
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.PostsService
import uk.co.valroro.api.service.PostsWithHashtagService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.PostAnalytics
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.Posts
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.IToolbared
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.ui.profile.BaseProfileView
import uk.co.valroro.ui.wall.WallActivity
import uk.co.valroro.ui.wall.WallActivityPresenter

class WallFragment : PostWallFragment() {

    var group: Group? = null
    private var btnNewPost: LinearLayout? = null
    private var filtersLayout: LinearLayout? = null
    private var filterHot: TextView? = null
    private var filterLatest: TextView? = null
    var sortType: SortType = SortType.RECENT

    @Inject
    lateinit var postsService: PostsService

    @Inject
    lateinit var hashtagsService: PostsWithHashtagService

    @Inject
    lateinit var postTracker: PostAnalytics

    @Inject
    lateinit var configurationService: ConfigurationServiceUncached

    @Inject
    lateinit var userHelper: UserHelper

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    companion object {

        fun newInstance(group: Group?, startupRefreshDelay: Boolean, sortType: SortType?): WallFragment {
            val wallFragment = WallFragment()
            wallFragment.arguments = getBundle(group, startupRefreshDelay, sortType)
            return wallFragment
        }

        fun getBundle(group: Group?, startupRefreshDelay: Boolean, sortType: SortType?): Bundle {
            val args = Bundle()
            args.putParcelable(ARG_GROUP, group)
            args.putSerializable(ARG_SORT_TYPE, sortType)
            return args
        }

        val REDIRECT_TO_WALL = 12
        private val REDIRECT_TO_WALL_ID = "redirectToWallId"
        val ARG_SORT_TYPE = "ARG_SORT_TYPE"
        val ARG_GROUP = "ARG_GROUP"
        private val ARG_IS_HASHTAG = "ARG_IS_HASHTAG"
        val ANIMATE_BACK_BUTTON = "ANIMATE_BACK_BUTTON"
    }

    override fun getListService(): BaseService<Posts, GetPostsParams> {
        // Every list call in this class goes through this method, so the hashtag or plain choice
        // is made again on each call from the current group key.
        return if (isHashtagWall()) hashtagsService else postsService
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DiscipleApplication.getAppComponent().inject(this)
        // This runs before super.onCreate so that group and sortType are already set when the
        // superclass starts using the list service.
        readArgs()
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        val activity = activity

        if (activity is WallActivity) {
            activity.presenter.setCurrentScreen(WallActivityPresenter.CurrentScreen.GROUP_CONTENT)
            activity.presenter.setupSubtitle(group)
        }

        if (activity is IToolbared) {
            if (isHashtagWall()) {
                activity.setToolbarTitle(ActionBarSettings.buildTitle(group?.name))
            } else {
                // Only the non-hashtag title passes canShowGroupInfo as a second flag to
                // buildTitle.
                activity.setToolbarTitle(ActionBarSettings.buildTitle(group?.name!!,
                        group?.canShowGroupInfo()))
            }
        }
    }

    override fun getHeaderView(): BaseProfileView? {
        return null
    }

    override fun refresh() {
        // The cache is cleared and paging reset before the request, so the list reloads from page
        // one. For example, key "abc" with HOTTEST requests GetPostsParams("abc", HOTTEST).
        setLoading(true)
        getListService().clearCache()
        getListService().firstPage()
        getListService().refresh(GetPostsParams(group?.key, sortType))
    }

    override fun update() {
        getListService().update(GetPostsParams(group?.key, sortType))
    }

    override fun subscribeServices() {
        super.subscribeServices()
        if (isHashtagWall()) {
            // On hashtag walls, errors from the service are subscribed with an empty handler, so
            // they are consumed with no visible reaction here.
            subscribeObservable(
                    getListService().errorObservable(),
                    { })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        readArgs()
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // The filter row is hidden for hashtag walls and for any group whose hottestFilterEnabled
        // is not true, including a null group.
        filtersLayout = view.findViewById(R.id.filterHottest) as LinearLayout?
        filterHot = view.findViewById(R.id.wall_filter_hottest) as TextView?
        filterLatest = view.findViewById(R.id.wall_filter_latest) as TextView?
        btnNewPost = view.findViewById(R.id.btn_new_post) as LinearLayout?

        filtersLayout?.visibility = if (isHashtagWall() || group?.hottestFilterEnabled != true)
            View.GONE
        else
            View.VISIBLE

        // Each filter tap first highlights its button and then replaces this whole fragment.
        filterLatest?.onClick {
            setSelectedOption(filterLatest)
            changeFilter(SortType.RECENT)
        }

        filterHot?.onClick {
            setSelectedOption(filterHot)
            changeFilter(SortType.HOTTEST)
        }

        // The user is read once when the view is created, and the click listener below keeps that
        // value.
        val user = userHelper.getLatestUser()
        btnNewPost?.setOnClickListener { view ->
            val permission = Permission.confirmed(
                    user!!,
                    configurationService.latestConfiguration,
                    getActivity()!!)

            // The post screen opens only if the check passes. Passing this fragment lets the
            // result come back to onActivityResult.
            if (permission.check()) {
                PostOnWallActivity.launch(getActivity(), this, group?.key)
            }
        }

        // Only the button that matches sortType gets the selected style; the other keeps its style
        // from the layout.
        if (sortType == SortType.HOTTEST) {
            setSelectedOption(filterHot)
        } else {
            setSelectedOption(filterLatest)
        }

        // The button is shown only when all four conditions hold; otherwise it is hidden.
        if (user != null &&
                user.canPostOnWall(group) &&
                btnNewPost != null &&
                !isHashtagWall()) {
            btnNewPost?.visibility = View.VISIBLE
        } else {
            btnNewPost?.visibility = View.GONE
        }

        return view
    }

    fun readArgs() {
        val arguments = arguments
        if (arguments != null) {
            group = arguments.getParcelable<Parcelable>(ARG_GROUP) as Group
            // getBundle stores the sortType as given, so a null sortType falls back to RECENT.
            sortType = arguments.getSerializable(ARG_SORT_TYPE) as SortType? ?: SortType.RECENT
            // A disabled hottest filter overrides the stored sort. For example, arguments carrying
            // HOTTEST with hottestFilterEnabled false end up as RECENT.
            if (!group!!.hottestFilterEnabled) {
                sortType = SortType.RECENT
            }
        }
    }

    protected fun setSelectedOption(selectedButton: TextView?) {
        selectedButton?.setBackgroundResource(R.drawable.wall_filter_button_solid)
        selectedButton?.setTextColor(resources.getColor(R.color.ref_filter_text_selected_color))
    }

    protected fun changeFilter(sortType: SortType) {
        this.sortType = sortType
        // The new instance gets startupRefreshDelay false. It replaces the fragment in
        // R.id.container under its class name, so it reads the new sort from its own arguments
        // when it is created.
        val wallFragment = newInstance(group, false, this.sortType)

        activity?.supportFragmentManager
                ?.beginTransaction()
                ?.replace(R.id.container, wallFragment, wallFragment.javaClass.name)
                ?.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is compared with the enum's ordinal, so the post screen must be started
        // with that same ordinal for this refresh to fire.
        if (requestCode == RequestCode.JUST_CREATED_NEW_POST.ordinal) {
            refresh()
        }
    }

    override fun getUserId(): Long {
        val user = userHelper.getLatestUser()
        // Returns 0 when there is no latest user.
        return user?.id ?: 0
    }

    override fun getBackground(): Drawable {
        return resources.getDrawable(R.drawable.ref_wall_recycler_background)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_artist
    }

    override fun showGroupInfo(): Boolean {
        // Group info is reported as shown only on hashtag walls.
        return isHashtagWall()
    }

    fun isHashtagWall(): Boolean {
        // A key such as "#music" marks a hashtag wall. A null group or a null key gives false.
        return group?.key?.contains("#") ?: false
    }
}
