package uk.co.valroro.api.service

import android.app.Application
import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.GoogleSignInRequest
import uk.co.valroro.api.response.LoginResponse
import uk.co.valroro.application.DiscipleApplication

/**
 * Signs in with a Google account, stores the returned authentication token, then refreshes the
 * user account, in that order.
 */
class GoogleSignInService : BaseService<LoginResponse, GoogleSignInRequest?>() {

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var context: Application
    @Inject lateinit var userAccountService: UserAccountService

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: GoogleSignInRequest?): LoginResponse {
        val response = discipleApi.googleSignIn(param)
        // The token is saved before update() so the account refresh can use the new session.
        response.authenticationToken.save(context)
        userAccountService.update()
        return response
    }

}
