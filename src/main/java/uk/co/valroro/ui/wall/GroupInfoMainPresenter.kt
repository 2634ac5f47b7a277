/*
 * Drives a group's info screen by choosing which membership button to show from the group's
 * membership status and type, and by turning button presses into join, cancel-request or leave
 * calls. onResume must run first: it subscribes the handlers that update the cached group's status
 * when each service answers, then redraws the buttons.
 */
package uk.co.valroro.ui.wall

import javax.inject.Inject
import uk.co.valroro.api.service.GroupCancelJoinRequestService
import uk.co.valroro.api.service.GroupJoinService
import uk.co.valroro.api.service.GroupLeaveService
import uk.co.valroro.api.service.GroupMembersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Group
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership
import uk.co.valroro.ui.base.BasePresenter

class GroupInfoMainPresenter(val view: IGroupInfoMainView) : BasePresenter() {


	init {
		DiscipleApplication.appComponent.inject(this)
	}

	@Inject
	lateinit var groupJoinService: GroupJoinService

	@Inject
	lateinit var groupCancelJoinRequestService: GroupCancelJoinRequestService

	@Inject
	lateinit var groupLeaveService: GroupLeaveService

	@Inject
	lateinit var groupMembersService: GroupMembersService

	/**
	 * Replaced by refresh and read by every handler and button action; while null, services get a
	 * null key and refresh draws nothing.
	 */
	var group: Group? = null

	var showLandingOnBackButton: Boolean = false

	fun onResume() {

		subscribe(groupLeaveService, { response ->

			group?.membershipStatus = UserMembership.NOT_MEMBER

			if (group?.membershipType == MembershipType.SECRET) {
				view.showLanding()
			} else {
				group?.membershipStatus = UserMembership.NOT_MEMBER
				refresh(group)
			}
		})

		// Handles both join buttons: a PRIVATE group moves to REQUESTED and asks the members
		// service to reload, while any other type counts as joined at once.
		subscribe(groupJoinService, { response ->

			if (group?.membershipType == MembershipType.PRIVATE) {
				group?.membershipStatus = UserMembership.REQUESTED
				groupMembersService.update(group?.key)
				refresh(group)
			} else {
				group?.membershipStatus = UserMembership.MEMBER
				view.showGroupPosts()
			}
		})

		subscribe(groupCancelJoinRequestService, { response ->

			group?.membershipStatus = UserMembership.NOT_MEMBER

			view.showRequestToJoinButton()
		})


		// Buttons are hidden first because refresh only ever shows one, so a button from an
		// earlier status would otherwise stay visible.
		view.hideAllButtons()
		refresh(group)
	}

	fun onButtonCancelRequest() {

		view.showLoadingButton();
		groupCancelJoinRequestService.update(group?.key)
	}

	fun onButtonJoin() {

		view.showLoadingButton();
		groupJoinService.update(group?.key)
	}

	fun onButtonRequestToJoin() {

		view.showLoadingButton();
		groupJoinService.update(group?.key)
	}

	fun onButtonLeave() {
		view.showLeaveGroupWarning()
	}

	fun leaveGroup() {

		view.showLoadingButton()
		groupLeaveService.update(group?.key)
	}

	fun refresh(group: Group?) {

		if (group != null) {
			this.group = group;

			view.refreshMembers(group)
			view.setDescription(group.description)

			// Example: a NOT_MEMBER of a PRIVATE group gets the request button, and a MEMBER of a
			// MANDATORY group gets no leave button.
			when (group.membershipStatus) {
				UserMembership.MEMBER -> {
					if (group.membershipType != MembershipType.MANDATORY) {
						view.showLeaveGroupButton()
					}
				}
				UserMembership.NOT_MEMBER -> {
					if (group.membershipType == MembershipType.PUBLIC)
						view.showJoinButton()
					else
						view.showRequestToJoinButton()

				}
				UserMembership.REQUESTED -> {
					view.showCancelRequestButton()
				}
				else -> {
					// other statuses show no button
				}
			}
		}
	}

	/**
	 * Returns true when handled here: members go back, others reach the landing screen only if
	 * showLandingOnBackButton is set, and false leaves the press to the caller.
	 */
	fun onBackPressed(): Boolean {

		group?.let {
			when {
				it.membershipStatus == UserMembership.MEMBER -> {
					view.goBack()
					return true
				}
				showLandingOnBackButton -> {
					view.showLanding()
					return true
				}
				else -> return false
			}
		}

		return false
	}
}
