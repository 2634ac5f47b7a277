package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.GroupMembersResponse

/**
 * Lists the members of the group whose key is the param.
 */
class GroupMembersService : UncachedService<GroupMembersResponse?, String?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: String?): GroupMembersResponse? {
        return discipleApi.getGroupMembers(param)
    }

}
