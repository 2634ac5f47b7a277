package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Groups

/**
 * Lists the groups on the server; the param is not used.
 */
class GroupsService : UncachedService<Groups?, Any?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: Any?): Groups? {
        return discipleApi.getGroups()
    }

}
