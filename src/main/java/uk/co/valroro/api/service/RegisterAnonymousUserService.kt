/*
 * Saves no user, unlike GoogleRegisterService. doWork returns createAnonymousUser's answer
 * untouched, and discipleApi is set in init from the application component.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.response.RegisterResponse
import uk.co.valroro.application.DiscipleApplication

/**
 * Registers an anonymous account and returns the server's response.
 */
class RegisterAnonymousUserService : BaseService<RegisterResponse, RegisterAnonymousUserRequest?>() {

    @Inject lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: RegisterAnonymousUserRequest?): RegisterResponse {
        // A null request is passed through to the API unchanged.
        return discipleApi.createAnonymousUser(param)
    }

}
