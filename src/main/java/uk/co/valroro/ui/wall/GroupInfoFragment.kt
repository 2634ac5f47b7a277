/*
 * Shows a group's information screen: its description, extra info, a row of member avatars and a
 * single membership action button. Logic lives in two presenters: the main one handles joining,
 * leaving, back presses and navigation, and the members one fills the avatar row. The fragment
 * implements both presenters' view interfaces, so they call back into it to switch buttons, add
 * member views or move to another screen. The group and two flags are kept as fragment arguments
 * and copied into the presenters in onCreateView. onResume and onPause then pass the lifecycle on
 * to both presenters.
 */
package uk.co.valroro.ui.wall

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.ImageViewCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.fragment.BaseFragment
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.NavIconMode

class GroupInfoFragment() : BaseFragment(), IGroupInfoMainView, IGroupInfoMembersView {
    private val presenterMain: GroupInfoMainPresenter = GroupInfoMainPresenter(this)
    private val presenterMembers: GroupInfoMembersPresenter = GroupInfoMembersPresenter(this)
    /**
     * These three properties are delegated to args, so both constructors lead to onCreateView
     * reading the same stored values.
     */
    var group by args<Group>()
    var useCloseButton by args<Boolean>()
    var showLandingOnBackButton by args<Boolean>()

    @SuppressLint("ValidFragment")
    constructor(group: Group, useCloseButton: Boolean, showLandingOnBackButton: Boolean) : this() {
        this.group = group
        this.useCloseButton = useCloseButton
        this.showLandingOnBackButton = showLandingOnBackButton

        // The presenter also receives this flag in onCreateView, so an instance built through the
        // no-argument constructor gets it from the stored arguments.
        presenterMain.showLandingOnBackButton = showLandingOnBackButton
    }

    /**
     * The presenters are configured here, before onResume calls them, so they hold the group
     * however the fragment was built.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_group_info, container, false)
        presenterMain.group = group
        presenterMain.showLandingOnBackButton = showLandingOnBackButton
        presenterMembers.group = group
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupClickListeners reads the fragment's view property, which is set only after
        // onCreateView returns, so the listeners cannot be bound any earlier than this.
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        presenterMain.onResume()
        presenterMembers.onResume()

        // A group with a null name gets an empty title. Host activities that are not
        // BaseActionBarActivity get no action bar update.
        if (activity is BaseActionBarActivity)
            (activity as BaseActionBarActivity).setActionBarState(ActionBarSettings.create(group.name ?: "", useCloseButton))
    }

    override fun onPause() {
        super.onPause()
        presenterMain.onPause()
        presenterMembers.onPause()
    }

    fun setupClickListeners() {
        view?.findViewById<Button>(R.id.group_info_button_cancel)?.setOnClickListener { presenterMain.onButtonCancelRequest() }
        view?.findViewById<Button>(R.id.group_info_button_request_to_join)?.setOnClickListener { presenterMain.onButtonRequestToJoin() }
        view?.findViewById<Button>(R.id.group_info_button_join)?.setOnClickListener { presenterMain.onButtonJoin() }
        view?.findViewById<Button>(R.id.group_info_button_leave)?.setOnClickListener { presenterMain.onButtonLeave() }
    }

    /**
     * Each show method first calls hideAllButtons, so afterwards at most one of the five buttons
     * is visible.
     */
    override fun showJoinButton() {
        hideAllButtons()
        view?.findViewById<Button>(R.id.group_info_button_join)?.visibility = View.VISIBLE
    }

    override fun showRequestToJoinButton() {
        hideAllButtons()
        view?.findViewById<Button>(R.id.group_info_button_request_to_join)?.visibility = View.VISIBLE
    }

    override fun showCancelRequestButton() {
        hideAllButtons()
        view?.findViewById<Button>(R.id.group_info_button_cancel)?.visibility = View.VISIBLE
    }

    override fun showLeaveGroupButton() {
        hideAllButtons()
        view?.findViewById<Button>(R.id.group_info_button_leave)?.visibility = View.VISIBLE
    }

    override fun showLoadingButton() {
        hideAllButtons()
        view?.findViewById<Button>(R.id.group_info_button_loading)?.visibility = View.VISIBLE
    }

    /**
     * Every lookup is null-safe, so this does nothing once the fragment has no view.
     */
    override fun hideAllButtons() {
        view?.findViewById<Button>(R.id.group_info_button_leave)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.group_info_button_cancel)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.group_info_button_request_to_join)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.group_info_button_join)?.visibility = View.GONE
        view?.findViewById<Button>(R.id.group_info_button_loading)?.visibility = View.GONE
    }


    override fun setDescription(text: String?) {
        view?.findViewById<TextView>(R.id.group_description)?.text = text
    }

    override fun showLeaveGroupWarning() {
        // presenterMain.leaveGroup is passed as the dialog callback, so the group is left only
        // when DialogHelper invokes it.
        DialogHelper.showLeaveGroupDialog(activity) { presenterMain.leaveGroup() }
    }


    /**
     * This does nothing when the host is not a BaseActionBarActivity or when getLandingSection
     * returns null.
     */
    override fun showLanding() {
        if (activity is BaseActionBarActivity)
            (activity as BaseActionBarActivity)
                    .uiSectionManager
                    .getLandingSection()
                    ?.launch(activity!!)
    }

    /**
     * The host activity is finished and then started again with its own intent, so the screen
     * reloads.
     */
    override fun showGroupPosts() {
        activity?.finish()
        startActivity(activity?.intent)
    }

    /**
     * The presenter decides whether the back press is consumed, and its Boolean goes unchanged to
     * the caller.
     */
    override fun onBackPressed(): Boolean {
        return presenterMain.onBackPressed()
    }

    /**
     * INVISIBLE keeps the row's space in the layout, whereas the buttons use GONE.
     */
    override fun setMembersVisibility(visible: Boolean) {
        if (visible)
            view!!.findViewById<LinearLayout>(R.id.group_info_members).visibility = View.VISIBLE
        else
            view!!.findViewById<LinearLayout>(R.id.group_info_members).visibility = View.INVISIBLE
    }

    /**
     * Each call appends one avatar. The item marked isLastItem gets a SRC_ATOP colour tint and a
     * visible overlay, and tapping it opens the full member list. Tapping any other item opens the
     * user's own profile when the participant's id matches the latest user, and otherwise opens
     * that participant's profile with a back icon.
     */
    override fun addMember(participant: Participant?, isLastItem: Boolean) {
        val membersLayout = view?.findViewById<LinearLayout>(R.id.group_info_members)

        // This local view shadows the fragment's view property, so from here on "view" means the
        // inflated item. It is inflated without attaching and added to the row at the end.
        val view = layoutInflater.inflate(R.layout.group_info_member_item, membersLayout, false)
        val userImage = view.findViewById<ImageView>(R.id.group_info_member_avatar)

        if (isLastItem) {
            ImageViewCompat.setImageTintMode(userImage, PorterDuff.Mode.SRC_ATOP)
            ImageViewCompat.setImageTintList(userImage, ColorStateList.valueOf(Color.parseColor("#80000000")))
        }

        participant?.display(userImage)

        view.setOnClickListener {
            val activity = this@GroupInfoFragment.activity

            if (activity != null) {
                if(isLastItem)
                    AppNavigator(activity).startGroupInfoMembers(group.key, participant?.id)
                else {
                    val user = userHelper.getLatestUser()
                    // The result is false when there is no latest user.
                    val isCurrentUser = if (user != null && user.id == participant?.id) true else false

                    if (isCurrentUser)
                        AppNavigator(activity).startMyProfile()
                    else
                        AppNavigator(activity).startFmProfile(participant?.id, NavIconMode.BACK)
                }
            }
        }


        if (isLastItem) {
            val overlay = view.findViewById<ImageView>(R.id.group_info_member_avatar_overlay)
            overlay.visibility = View.VISIBLE
        }

        // This throws if the fragment's view has gone by the time the item is added.
        membersLayout!!.addView(view)

    }

    /**
     * Appends a SEE ALL label after the avatars. Tapping it opens the member list with the current
     * user's id, which is null when no user is available.
     */
    override fun addSeeAll() {
        val textView = TextView(activity)
        textView.text = "SEE ALL"

        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        textView.layoutParams = layoutParams
        // setPadding takes pixels, while textSize set as a float is in scaled pixels.
        textView.setPadding(20, 0, 0, 0)

        textView.gravity = Gravity.CENTER_VERTICAL

        textView.textSize = 12f
        textView.setTextColor(activity!!.resources.getColor(R.color.ref_group_info_see_all_text_colour))

        textView.textAlignment = TextView.TEXT_ALIGNMENT_GRAVITY

        //set on click
        textView.setOnClickListener {
            val activity = this@GroupInfoFragment.activity!!
            val user = userHelper.getLatestUser()
            AppNavigator(activity).startGroupInfoMembers(group.key, user?.id)
        }

        view!!.findViewById<LinearLayout>(R.id.group_info_members).addView(textView)
    }

    /**
     * Removes the avatars and any SEE ALL label alike, so the row can be rebuilt.
     */
    override fun clearMembers() {
        view!!.findViewById<LinearLayout>(R.id.group_info_members).removeAllViews()
    }

    override fun showGroupExtraInfo(extraInfo: String?) {
        val infoView = view!!.findViewById<TextView>(R.id.group_info_extra_info)
        infoView.text = extraInfo
    }

    override fun goBack() {
        // The back stack is popped synchronously, and this throws if the fragment has no activity.
        activity!!.supportFragmentManager.popBackStackImmediate()
    }

    /**
     * The new group is stored at once, but the refresh runs 1000 ms later on the looper of the
     * calling thread.
     */
    override fun refreshMembers(group: Group) {
        presenterMembers.group = group

        Handler().postDelayed({
            presenterMembers.refresh()
        }, 1000)
    }
}
