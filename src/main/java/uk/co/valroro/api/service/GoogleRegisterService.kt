/*
 * Fills its own @Inject fields through the application component when it is built. The component's
 * GoogleRegisterService_MembersInjector supplies the api, the Application and the UserHelper.
 */
package uk.co.valroro.api.service

import android.app.Application
import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.GoogleRegisterRequest
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.UserHelper

/**
 * Registers through a Google account and stores the returned user locally before handing back
 * the response.
 */
class GoogleRegisterService : UncachedService<RegisterResponse, GoogleRegisterRequest?>() {

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var context: Application
    @Inject lateinit var userHelper: UserHelper

    init {
        // Runs in init, so the lateinit fields are set before doWork. Reading one of them earlier
        // would throw UninitializedPropertyAccessException.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: GoogleRegisterRequest?): RegisterResponse {
        val response = discipleApi.googleRegisterUser(param)
        userHelper.saveUser(response.user)
        return response
    }

}
