package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.ArchiveItems

/**
 * Searches the archive files for the query in the param, on every call.
 */
class ArchiveSearchService : UncachedService<ArchiveItems, String?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: String?): ArchiveItems {
        return discipleApi.archiveSearch(param)
    }

}
