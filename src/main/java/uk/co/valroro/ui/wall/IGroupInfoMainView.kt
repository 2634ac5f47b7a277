package uk.co.valroro.ui.wall

import uk.co.valroro.model.Group

/**
 * A group's info screen as [GroupInfoMainPresenter] drives it.
 */
interface IGroupInfoMainView {
    fun showJoinButton()

    fun showRequestToJoinButton()

    fun showCancelRequestButton()

    fun showLeaveGroupButton()

    /** Shows the busy button in place of the others while a request runs. */
    fun showLoadingButton()

    fun hideAllButtons()

    fun setDescription(text: String?)

    /** Asks before leaving the group. */
    fun showLeaveGroupWarning()

    fun showLanding()

    /** Shows the group's posts now that the user is a member. */
    fun showGroupPosts()

    fun goBack()

    /** Shows the group's members for this group. */
    fun refreshMembers(group: Group)

    fun onBackPressed(): Boolean
}
