/*
 * Loads a group from the API by the given string. If the user is not a member of a private group,
 * it checks the user's membership requests and marks the group as requested.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Group
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership

class GroupService : UncachedService<Group?, String?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: String?): Group? {
        // A null response or a null group returns null and skips the request lookup.
        val group = discipleApi.getGroup(param)?.group
        if (group != null && group.membershipStatus == UserMembership.NOT_MEMBER && group.membershipType == MembershipType.PRIVATE) {
            // A pending membership request for this private group marks it as requested
            val requested = discipleApi.getGroupMembershipRequests()?.groupMembershipRequests?.asReversed()?.find { it.key == group.key } != null
            if (requested) group.membershipStatus = UserMembership.REQUESTED
        }
        return group
    }

}
