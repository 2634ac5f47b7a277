/*
 * Lists the user's groups with their unread post counts. Injection happens in onCreate, and
 * onCreateView binds the RecyclerView to one GroupsAdapter kept for the fragment's life. Each
 * onResume sets the toolbar, subscribes the adapter to the groups service and to the notification
 * count stream, then asks the groups service to update. A tap on a group row comes back through
 * onGroupClicked and opens that group's wall by its key.
 */
package uk.co.valroro.ui.groupdashboard

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.GroupSearchService
import uk.co.valroro.api.service.GroupsService
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.deeplink.DeepLinkHandler
import uk.co.valroro.fragment.BaseFragment
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.Groups
import uk.co.valroro.model.NotificationCountData
import uk.co.valroro.realtime.NotificationCountHolder
import uk.co.valroro.ui.article.ArticlePresenter
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.IToolbared
import uk.co.valroro.ui.base.SearchIndicatorMode
import uk.co.valroro.ui.wall.WallActivity

/**
 * The home screen: the user's groups, each opening its wall, with their unread post counts.
 */
class GroupDashboardFragment : BaseFragment(), GroupsAdapter.GroupListener {

    @Inject lateinit var groupsService: GroupsService
    /**
     * Its observed data carries the unread post counts keyed by group.
     */
    @Inject lateinit var settings: NotificationCountHolder
    @Inject lateinit var articlePresenter: ArticlePresenter
    @Inject lateinit var uiSectionManager: UiSectionManager
    @Inject lateinit var deepLinkHandler: DeepLinkHandler
    @Inject lateinit var configurationService: ConfigurationServiceUncached
    @Inject lateinit var startupService: StartupService
    @Inject lateinit var groupSearchService: GroupSearchService

    private val adapter = GroupsAdapter(this)

    override fun onCreate(saved: Bundle?) {
        super.onCreate(saved)
        // Must run before any injected field is read; onResume is the first place that reads them.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_group_dashboard, container, false)
        view.findViewById<RecyclerView>(R.id.group_dashboard_list).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@GroupDashboardFragment.adapter
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        (activity as? IToolbared)?.setActionBarSettings(ActionBarSettings.create(false).apply {
            searchMode = SearchIndicatorMode.HASHTAG
        })
        // A null groups result empties the list rather than keeping the old one; a null count
        // clears all unread numbers the same way.
        subscribeService(groupsService, Action1<Groups?> { groups -> adapter.groups = groups?.toList() ?: emptyList() })
        subscribeObservable(settings.observeCount(), Action1<NotificationCountData?> { count ->
            adapter.unreadPosts = count?.unreadPostsData ?: emptyMap()
        })
        // Requested after both subscriptions are in place, so the adapter is already listening
        // when the result arrives.
        groupsService.update()
    }

    override fun onGroupClicked(group: Group) {
        // Skipped when the fragment has no activity.
        activity?.let { WallActivity.launch(it, group.key) }
    }
}
