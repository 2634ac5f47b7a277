/*
 * Declares a blocking Retrofit call asking the server to resend the account confirmation email.
 */
package uk.co.valroro.api

import retrofit.client.Response
import retrofit.http.Body
import retrofit.http.POST

interface EmailConfirmationApi {

    @POST("/api/v1/account/confirmations/resend")
    fun resendEmailConfirmation(@Body dummy: Any): Response
}
