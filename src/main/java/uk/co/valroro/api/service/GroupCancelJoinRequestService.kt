package uk.co.valroro.api.service

import javax.inject.Inject
import retrofit.client.Response
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication

/**
 * Withdraws the pending request to join the group whose key is the param.
 */
class GroupCancelJoinRequestService : UncachedService<Response, String?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: String?): Response {
        return discipleApi.cancelMembershipRequest(param)
    }

}
