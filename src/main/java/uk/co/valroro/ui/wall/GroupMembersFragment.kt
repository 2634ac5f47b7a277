package uk.co.valroro.ui.wall

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import rx.functions.Action1
import uk.co.valroro.api.service.GroupMembersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.BaseRefreshFragment
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.GroupMembersResponse
import uk.co.valroro.model.Participant

/**
 * All members of a group, page by page; a member opens their profile.
 */
class GroupMembersFragment : BaseRefreshFragment() {

    @Inject lateinit var membersService: GroupMembersService

    private val members = ArrayList<Participant>()
    private var groupKey: String? = null
    private var appending = false

    /**
     * The arguments this fragment reads.
     */
    object MembersFragmentLauncher {
        const val GROUP_KEY = "groupKey"
        const val USER_ID = "userId"

        @JvmStatic
        fun getBundle(groupKey: String, userId: Long?): Bundle = Bundle().apply {
            putString(GROUP_KEY, groupKey)
            userId?.let { putLong(USER_ID, it) }
        }
    }

    override fun onCreate(saved: Bundle?) {
        super.onCreate(saved)
        DiscipleApplication.appComponent.inject(this)
        groupKey = arguments?.getString(MembersFragmentLauncher.GROUP_KEY)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_group_members

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = MembersAdapter()
        return view
    }

    override fun onResume() {
        super.onResume()
        subscribe(membersService.asObservable(), Action1<GroupMembersResponse?> { response ->
            setLoading(false)
            response?.users?.let { users ->
                // A first page replaces the list; later pages are added under it.
                if (!appending) members.clear()
                appending = false
                members.addAll(users)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        })
        subscribe(membersService.errorObservable(), Action1<Any> {
            setLoading(false)
            appending = false
        })
        setLoading(true)
        membersService.update(groupKey)
    }

    override fun onPause() {
        super.onPause()
        unsubscribe()
    }

    override fun onLoadMore() {
        if (membersService.hasNextPage()) {
            setLoading(true)
            appending = true
            membersService.nextPage()
        }
    }

    override fun onRefreshRequested() {
        setLoading(true)
        membersService.firstPage()
        membersService.refresh(groupKey)
    }

    private inner class MembersAdapter : RecyclerView.Adapter<MemberHolder>() {
        override fun getItemCount(): Int = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberHolder =
                MemberHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_member, parent, false))

        override fun onBindViewHolder(holder: MemberHolder, position: Int) {
            val member = members[position]
            holder.name.text = member.displayName
            member.display(holder.avatar)
            holder.itemView.setOnClickListener {
                (activity as? FragmentActivity)?.let { AppNavigator(it).startFmProfile(member.id) }
            }
        }
    }

    private class MemberHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.group_member_avatar)
        val name: TextView = view.findViewById(R.id.group_member_name)
    }
}
