package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.response.GetMailingListResponse
import uk.co.valroro.application.DiscipleApplication

/**
 * Fetches the mailing lists the user can sign up to, on every call.
 */
class GetMailingListService : UncachedService<GetMailingListResponse, Void?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: Void?): GetMailingListResponse {
        return discipleApi.getMailingList()
    }

}
