package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.GroupJoinResponse

/**
 * Joins the group whose key is the param; a private group answers with a membership request.
 */
class GroupJoinService : UncachedService<GroupJoinResponse, String?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: String?): GroupJoinResponse {
        return discipleApi.joinGroup(param, "")
    }

}
