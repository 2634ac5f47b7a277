package uk.co.valroro.ui.wall

import uk.co.valroro.model.Participant

/**
 * The members part of a group's info screen as [GroupInfoMembersPresenter] drives it.
 */
interface IGroupInfoMembersView {
    fun setMembersVisibility(visible: Boolean)

    fun clearMembers()

    fun addMember(participant: Participant?, isLastItem: Boolean = false)

    fun addSeeAll()

    fun showGroupExtraInfo(extraInfo: String?)
}
