package uk.co.valroro.api.service

import android.app.Application
import javax.inject.Inject
import retrofit.client.Response
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.application.DiscipleApplication

/**
 * Tells the server which versions of the legal documents the user has agreed to.
 */
class LegalDocumentsService : UncachedService<Response, LegalDocumentUpdateRequest?>() {

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var context: Application

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: LegalDocumentUpdateRequest?): Response {
        return discipleApi.reportLegalDocuments(param)
    }

}
