/*
 * Shows an article's comments in a list and forwards user actions to
 * ArticleCommentsFragmentPresenter, which calls back through the IArticleCommentsFragmentView
 * methods. onCreateView must run first, since it injects the services and hands the article asset
 * id to the presenter; onResume then starts the presenter and requests a load. The first
 * onCommentsArrived builds the adapter, later ones insert only unseen comments at the top, and
 * onResetAdapter makes the next arrival rebuild it. Tapping a comment opens a popup with delete
 * for the user's own comments and report for others, while an optional header row asks the
 * presenter for earlier comments.
 */
package uk.co.valroro.ui.article.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.Toast
import javax.inject.Inject

import uk.co.valroro.adapter.CommentArrayAdapter
import uk.co.valroro.api.service.DeleteCommentService
import uk.co.valroro.api.service.ReportCommentService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.callbacks.FanPostMenuListener
import uk.co.valroro.fragment.BaseFragment
import uk.co.valroro.fragment.FragmentHelper
import uk.co.valroro.helpers.DeleteCommentAction
import uk.co.valroro.helpers.PostHelper
import uk.co.valroro.helpers.ReportCommentDialog
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Comments
import uk.co.valroro.model.UserContent
import uk.co.valroro.network2.NetworkChecker as Network
import uk.co.valroro.ui.base.ActionBarSettings.ActionBarSettingsFactory
import uk.co.valroro.ui.base.IToolbared

class ArticleCommentsFragment : BaseFragment(), IArticleCommentsFragmentView {

    companion object {

        /**
         * Bundle key shared by getBundle and onCreateView, so both sides read and write the same
         * entry.
         */
        val ARG_ARTICLE_ASSET_ID: String = "id"

        /**
         * Builds the arguments that onCreateView reads back; the asset id is the only value
         * stored.
         */
        fun getBundle(articleAssetId: Long): Bundle {
            val b = Bundle()
            b.putLong(ARG_ARTICLE_ASSET_ID, articleAssetId)
            return b
        }
    }

    /**
     * This and the other injected fields are lateinit, so reading any of them before the inject
     * call in onCreateView throws.
     */
    @Inject
    lateinit var postHelper: PostHelper

    @Inject
    lateinit var deleteCommentService: DeleteCommentService

    @Inject
    lateinit var reportCommentService: ReportCommentService

    @Inject
    lateinit var network: Network

    /**
     * Kept so that hiding the header removes the same view instance that was added; null while no
     * header is shown.
     */
    private var headerView: View? = null

    /**
     * List model
     */
    private var adapter: CommentArrayAdapter? = null
    /**
     * View-Logic Controller
     */
    val presenter = ArticleCommentsFragmentPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection comes first because the lateinit services are unusable until it has run.
        DiscipleApplication.appComponent.inject(this)
        // Missing arguments, or a bundle without the key, both give asset id 0.
        presenter.articleAssetId = arguments?.getLong(ARG_ARTICLE_ASSET_ID) ?: 0
        val activity = getActivity()
        // Only host activities implementing IToolbared get their action bar changed; any other
        // host is left alone.
        if (activity is IToolbared)
            activity.setActionBarSettings(ActionBarSettingsFactory.create(
                    false
            ))
        return setupViews(inflater.inflate(R.layout.fragment_listview_wall_comments, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDelteComments()
    }

    /**
     * The contains check against this list decides which arrived comments count as new.
     */
    private val adapterComments = Comments()

    /**
     * Fills the list, or inserts newly arrived comments while keeping the scroll position
     */
    override fun onCommentsArrived(comments: Comments) {
        // The adapter is null on the first arrival and after onResetAdapter, so either case
        // rebuilds from the full list.
        if (adapter == null) {
            // Clearing first stops a rebuild after a reset from keeping the comments of the
            // previous load.
            adapterComments.clear()
            adapterComments.addAll(comments)
            adapter = CommentArrayAdapter(activity, adapterComments, presenter)
            requireView().findViewById<ListView>(R.id.listview).adapter = adapter
        } else {
            val listView = requireView().findViewById<ListView>(R.id.listview)
            // Capture the first visible row and its pixel offset before inserting, so the same row
            // stays in place afterwards. For example, with firstVisiblePosition 3, child top 40
            // and paddingTop 8, the restore uses row 3 plus the inserted row count at offset 32. A
            // header row keeps its index, since the rows are inserted below it.
            val index = listView.firstVisiblePosition
            val v = requireView().findViewById<ListView>(R.id.listview).getChildAt(0)
            val top = if (v == null) 0 else v.top - requireView().findViewById<ListView>(R.id.listview).paddingTop
            // add new data
            val newComments = comments
                    .filterNot { adapterComments.contains(it) }
            // Each new comment goes to index 0 in turn, so their order flips: new comments a then
            // b end up as b, a, followed by the older rows.
            newComments.forEach { adapter!!.insert(it, 0) }

            // Posting queues the restore on the list's message queue, so it runs after the
            // insertion instead of during it.
            requireView().findViewById<ListView>(R.id.listview).post({
                kotlin.run {
                    requireView().findViewById<ListView>(R.id.listview).setSelectionFromTop(if (index < listView.headerViewsCount) index else index + newComments.size, top)
                }
            })


        }
    }

    /**
     * Shows delete for the user's own comments and report for other users' comments
     */
    protected fun handleCommentMenuChange(menu: Menu, authorName: String) {
        // A current user is required here; with none, the !! throws.
        val user = userHelper.getLatestUser()!!
        // The choice rests on an exact match between the author's display name and the user's
        // display name.
        if (authorName.equals(user.displayName.toString())) {

            val deleteButton = menu.findItem(R.id.fan_post_detail_delete)
            deleteButton.isVisible = true

            val reportButton = menu.findItem(R.id.fan_post_detail_report)
            reportButton.isVisible = false

        } else {
            // remove delete
            val deleteButton = menu.findItem(R.id.fan_post_detail_delete)
            deleteButton.isVisible = false

            val reportButton = menu.findItem(R.id.fan_post_detail_report)
            reportButton.isVisible = true
        }
    }


    /**
     * Handle comment item onClick
     */
    fun setupDelteComments() {
        requireView().findViewById<ListView>(R.id.listview).setOnItemClickListener({ adapterView, view, clickedPosition, id ->
            kotlin.run {
                // Header rows are subtracted from the clicked position. With one header, tapping
                // it gives -1, and tapping row 3 gives adapter item 2.
                val position = requireView().findViewById<ListView>(R.id.listview).let { clickedPosition.minus(it.getHeaderViewsCount()) }
                if (position == -1) {
                    presenter.onShowPreviousComments()
                }else if (position >= 0 && adapter != null) {
                    val item = adapter!!.getItem(position)

                    val popup = PopupMenu(activity, view)
                    popup.getMenuInflater().inflate(R.menu.comment_menu, popup.getMenu())
                    val menu = popup.getMenu()
                    handleCommentMenuChange(menu, item!!.authorDisplayName.toString())
                    // Both the delete action and the report dialog are bound to this comment's id,
                    // and the listener picks between them by menu item.
                    val deleteAction = DeleteCommentAction(deleteCommentService, item.id)
                    val reportDialog = ReportCommentDialog(activity, R.string.report_comment_title, R.string.report_comment_msg, item.id, reportCommentService)
                    popup.setOnMenuItemClickListener(FanPostMenuListener(deleteAction, reportDialog, null) as PopupMenu.OnMenuItemClickListener)
                    popup.show()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // This triggers the load once the presenter listens for its result; a result that came
        // before would be lost.
        presenter.onSwipeRefresh()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    /**
     * A manual refresh takes the same path as a swipe.
     */
    override fun refresh() {
        presenter.onSwipeRefresh()
    }

    /**
     * Methods related to MVP contract as a View
     */
    override fun onShowToastUploadInprogress() {
        Toast.makeText(activity, getString(R.string.comment_uploading_shortly), Toast.LENGTH_LONG).show()
    }

    /**
     * The presenter decides whether and when the list reloads.
     */
    override fun onNewCommentPosted(refreshNow: Boolean) {
        presenter.onNewCommentPosted(refreshNow)
    }

    override fun onResetAdapter() {
        // Dropping the adapter makes the next onCommentsArrived rebuild the whole list instead of
        // inserting into it.
        adapter = null
    }

    override fun onSwipeRefreshLayout(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    /**
     * Scrolls to the end of the list
     */
    override fun onScrollToEnd() {
        // With no adapter, this selects position 0. Header rows count toward positions, so with
        // one header and 5 comments, position 5 is the last comment.
        requireView().findViewById<ListView>(R.id.listview).setSelection(adapter?.count ?: 0)
    }

    override fun onChangeHeaderVisibility(visible: Boolean) {
        if (visible) {
            // The list is passed as the parent only for layout parameters; attachToRoot is false
            // and addHeaderView attaches the view.
            headerView = layoutInflater?.inflate(R.layout.load_more_comments, requireView().findViewById<ListView>(R.id.listview), false)
            headerView?.visibility = View.VISIBLE
            requireView().findViewById<ListView>(R.id.listview).addHeaderView(headerView)
            // The click target is looked up in the header view after the header has been added
            // to the list.
            headerView!!.findViewById<LinearLayout>(R.id.view_previous_comments)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(clickedView: View?) {
                    presenter.onShowPreviousComments()
                }
            })
        } else {
            // Removes the remembered header instance and then forgets it.
            requireView().findViewById<ListView>(R.id.listview).removeHeaderView(headerView)
            headerView = null
        }
    }


    /**
     * Android Framework lifecycle hooks
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun launch(section: UiSection){
        // Requires the fragment to be attached, because activity!! throws otherwise.
        section.launch(activity!!)
    }

    override fun onViewMedia(userContent: UserContent?) {
        // A null media item does nothing.
        userContent?.let { postHelper.showFullScreenMedia(it, activity!!) }
    }

    override fun checkNoNetwork() : Boolean {
        // True means the device is online. When offline, a no-internet snackbar is shown if a
        // snackbar helper is available, and false is returned.
        return if (network.isOnline()) {
            true
        }else {
            val s = FragmentHelper.getSnackbarHelper(this)
            s?.showNoInternet()
            false
        }
    }
}
