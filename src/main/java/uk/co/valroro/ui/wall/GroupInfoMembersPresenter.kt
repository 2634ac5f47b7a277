/*
 * Shows a preview of a group's members and a line with the group type and member count. onResume
 * subscribes to member results and errors, then requests the cached group's members. Each result
 * goes through render, which rebuilds the list while it is hidden and then sets the extra-info
 * line.
 */
package uk.co.valroro.ui.wall

import javax.inject.Inject
import uk.co.valroro.api.service.GroupMembersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.Participant
import uk.co.valroro.ui.article.StringProvider
import uk.co.valroro.ui.base.BasePresenter

class GroupInfoMembersPresenter(val membersView: IGroupInfoMembersView) : BasePresenter() {

	@Inject
	lateinit var groupMembersService: GroupMembersService

	@Inject
	lateinit var stringProvider: StringProvider

	var group: Group? = null

	init {
		DiscipleApplication.appComponent.inject(this)
	}

	fun onResume() {

		subscribe(groupMembersService, { response ->

			val usersCount = response?.users?.size ?: 0
			// A result with no users is ignored, so the current list stays on screen; the count
			// used comes from meta.totalCount, not the list size.
			if (usersCount > 0) {
				membersView.clearMembers()
				render(response?.users, response?.meta?.totalCount ?: 0)
			}
		})

		// Rendering an empty list with total 0 clears the members and shows only the group type.
		subscribe(groupMembersService.errorObservable(), { error ->
			render(emptyList<Participant>())
		})

		refresh()
	}

	fun refresh() {

		// reload the group's members
		group?.let {
			groupMembersService.update(it.key)
		}
	}

	private fun render(users: List<Participant>?, totalUsers: Int = 0) {

		membersView.setMembersVisibility(false)

		users?.let {

			if (totalUsers == 0) {
				setGroupExtraInfo(totalUsers, group?.membershipType)
				membersView.clearMembers()
			} else if (totalUsers == 1) {
				membersView.addMember(it[0])
			} else if (totalUsers > 1) {
				// Example: total 10 with 8 users returned adds indices 0 to 5, flags the sixth
				// with true, then appends see-all.
				it.take(6).forEachIndexed { i, participant ->

					if (i == 5) {
						membersView.addMember(participant, true)
					} else {
						membersView.addMember(participant)
					}
				}

				membersView.addSeeAll()
			}

			setGroupExtraInfo(totalUsers, group?.membershipType)
		}

		membersView.setMembersVisibility(true)
	}

	private fun setGroupExtraInfo(memberCount: Int?, membershipType: MembershipType?) {

		var groupExtraInfo = ""

		// set group type
		if (membershipType != null) {
			groupExtraInfo = membershipType.value + " group"
		}

		// append member count
		if (memberCount != null && memberCount > 0) {

			// A null or zero count adds nothing, and a null type makes the text start with the
			// separator.
			groupExtraInfo += " - " + stringProvider.getPlural(R.plurals.members, memberCount)
		}

		membersView.showGroupExtraInfo(groupExtraInfo)
	}
}
