/*
 * Checks the result of the Google sign-in screen and turns its id token into a server session. For
 * a login, the token goes to the sign-in service. For a new account, it goes to the register
 * service and, once that succeeds, to the sign-in service. Both services answer through
 * observables; pending holds the current subscriptions and is cleared before each request and on
 * each outcome, so a listener does not hear the answer of an earlier attempt.
 */
package uk.co.valroro.helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import javax.inject.Inject
import retrofit.RetrofitError
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.request.GoogleRegisterRequest
import uk.co.valroro.api.request.GoogleSignInRequest
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.GoogleRegisterService
import uk.co.valroro.api.service.GoogleSignInService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.User
import uk.co.valroro.ui.base.RequestCode

/**
 * Finishes a Google sign-in: takes the account from the sign-in screen's result and logs in, or
 * registers, with its id token on the server.
 */
class GoogleSignInHelper {

    @Inject lateinit var signInService: GoogleSignInService
    @Inject lateinit var registerService: GoogleRegisterService
    @Inject lateinit var configService: ConfigurationServiceUncached

    /**
     * Picture of the account signed in last, for the new user's avatar.
     */
    var photoUrl: String? = null
        private set

    private val pending = CompositeSubscription()

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    interface GoogleSignInListener {
        fun onSignedIn()
        fun onFailure()
        fun onEmailTaken()
        fun onCancelled()
        fun onUserReceived(userIn: User)
    }

    fun isAvailable(context: Context): Boolean =
            GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    fun isSignedIn(context: Context): Boolean = GoogleSignIn.getLastSignedInAccount(context) != null

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: FragmentActivity,
                             isLogin: Boolean, listener: GoogleSignInListener) {
        // Results of other requests are ignored, so every onActivityResult can be passed through
        // here; the request code is the enum's ordinal.
        if (requestCode != RequestCode.GOOGLE_SIGN_IN.ordinal) return
        // A result other than OK, or no data, counts as the user backing out.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancelled()
            return
        }
        val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
        // A successful sign-in that brings no id token is still treated as a failure, since the
        // server calls need the token.
        val token = result?.signInAccount?.idToken
        if (result == null || !result.isSuccess || token == null) {
            listener.onFailure()
            return
        }
        // Taken from this account before the server answers, so it is set even if the server call
        // then fails.
        photoUrl = result.signInAccount?.photoUrl?.toString()
        if (isLogin) signIn(token, listener) else register(result.signInAccount?.displayName, token, listener)
    }

    private fun signIn(token: String, listener: GoogleSignInListener) {
        // Drops the subscriptions of any earlier attempt, or those of register when called from
        // there, so only this request's answer reaches the listener.
        pending.clear()
        pending.add(signInService.asObservable().subscribe { done(listener) })
        pending.add(signInService.errorObservable().subscribe { failed(it, listener) })
        signInService.update(GoogleSignInRequest(token))
    }

    /**
     * The new account accepts the terms and privacy policy versions now in force. Registering
     * gives no session, so the same token then signs in, as the Facebook sign-up does.
     */
    private fun register(displayName: String?, token: String, listener: GoogleSignInListener) {
        val legal = configService.latestConfiguration?.legal
        pending.clear()
        // Success of register leads straight into signIn with the same token, while an error goes
        // to failed just like a sign-in error.
        pending.add(registerService.asObservable().subscribe { signIn(token, listener) })
        pending.add(registerService.errorObservable().subscribe { failed(it, listener) })
        // Without a loaded configuration, both versions are sent as 0.
        registerService.update(GoogleRegisterRequest(displayName, token,
                legal?.termsConditions?.version ?: 0, legal?.privacyPolicy?.version ?: 0))
    }

    private fun done(listener: GoogleSignInListener) {
        pending.clear()
        listener.onSignedIn()
    }

    /**
     * The server answers 422 when the account's e-mail address belongs to another user.
     */
    private fun failed(error: RetrofitError, listener: GoogleSignInListener) {
        pending.clear()
        DebugLog.logError(error)
        // Any other error, including one with no response at all, is a plain failure.
        if (error.response?.status == 422) listener.onEmailTaken() else listener.onFailure()
    }
}
