/*
 * Sends a JSON object of custom user values to the API. It then reloads the account and its
 * groups, and stores the user locally with onboarding marked as done. It returns the response from
 * the first call.
 */
package uk.co.valroro.api.service

import com.google.gson.JsonObject
import javax.inject.Inject
import retrofit.client.Response
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.response.UserAccountResponse
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.UserHelper

class CustomUserValuesService : BaseService<Response, JsonObject>() {

    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var userHelper: UserHelper

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun doWork(param: JsonObject): Response {
        // This first reply is kept and returned, while the later reload only changes local state.
        val result = discipleApi.setCusomUserValues(param)
        // Reload the user, attach its groups, mark onboarding as completed and store it
        val userAccount: UserAccountResponse = discipleApi.getUserAccount()
        val groups = discipleApi.getAccountGroups()
        userAccount.user.setAccessibleGroups(groups.groups)
        userAccount.user.setOnboardingCompleted(true)
        userHelper.saveUser(userAccount.user)
        return result
    }
}
