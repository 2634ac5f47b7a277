/*
 * Runs the welcome screen where a user registers or logs in by email and password, Facebook or
 * Google, or registers anonymously with just a password. onViewCreated binds the views and picks
 * registration or login mode from configuration; setupRegistration and setupLogin swap the texts
 * and rebind the main button. Requests go through injected services, and subscribeServices chains
 * their results: email register leads to email login, then the startup service, then signedIn; a
 * failed Facebook login triggers a Facebook registration and then another login. The fields
 * isRegistration, credentialsMode and accessToken are shared by the click handlers and the later
 * callbacks that choose the avatar and the Google handling. The Google client is built in
 * onViewCreated and torn down in onDestroyView.
 */
package uk.co.valroro.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.Scopes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Scope

import javax.inject.Inject

import org.apache.commons.lang3.StringEscapeUtils

import retrofit.RetrofitError

import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.request.LoginFacebookRequest
import uk.co.valroro.api.request.LoginParams
import uk.co.valroro.api.request.RegisterAnonymousUserRequest
import uk.co.valroro.api.request.RegisterFacebookRequest
import uk.co.valroro.api.request.RegisterRequest
import uk.co.valroro.api.service.LegalDocumentsService
import uk.co.valroro.api.service.LoginFacebookService
import uk.co.valroro.api.service.LoginService
import uk.co.valroro.api.service.RegisterAnonymousUserService
import uk.co.valroro.api.service.RegisterFacebookService
import uk.co.valroro.api.service.RegisterService
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.api.service.UserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEventLogger
import uk.co.valroro.application.GcmRegistrar
import uk.co.valroro.application.analytics.AppAnalytics
import uk.co.valroro.handlers.RetrofitErrorHandler
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.AppPreferences
import uk.co.valroro.helpers.DialogHelper
import uk.co.valroro.helpers.FacebookHelper
import uk.co.valroro.helpers.GoogleSignInHelper
import uk.co.valroro.helpers.ToastFactory as ToastHelper
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.helpers.navmenu.UiSectionPasswordReset
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.model.User
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.joyundiluted.R.id as Id
import uk.co.valroro.ui.base.RequestCode
import uk.co.valroro.validation.FormValidator
import uk.co.valroro.view.CroppedImage

class RegisterUserFragment : BaseFragment() {

    @Inject lateinit var registerService: RegisterService
    @Inject lateinit var registerAnonymousUserService: RegisterAnonymousUserService
    @Inject lateinit var loginService: LoginService
    @Inject lateinit var gcmManager: GcmRegistrar
    @Inject lateinit var tracking: AppAnalytics
    @Inject lateinit var loginFacebookService: LoginFacebookService
    @Inject lateinit var registerFacebookService: RegisterFacebookService
    @Inject lateinit var mToastHelper: ToastHelper
    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var googleSignInHelper: GoogleSignInHelper
    @Inject lateinit var userAccountService: UserAccountService
    @Inject lateinit var startupService: StartupService
    @Inject lateinit var legalDocumentsService: LegalDocumentsService
    @Inject lateinit var jsonConfiguration: JsonConfiguration

    private lateinit var backgroundImage: ImageView
    private lateinit var backgroundOverlayImage: ImageView
    private lateinit var createAnonymousUser: TextView
    private lateinit var loginRegisterTitle: TextView
    private lateinit var facebookRegisterButton: LinearLayout
    private lateinit var facebookRegisterButtonText: TextView
    private lateinit var googleRegisterButton: LinearLayout
    private lateinit var googleRegisterButtonText: TextView
    private lateinit var emailContainer: LinearLayout
    private lateinit var emailLabel: TextView
    private lateinit var emailEditText: EditText
    private lateinit var passwordContainer: LinearLayout
    private lateinit var passwordLabel: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var passwordSubTest: TextView
    private lateinit var signInButton: TextView
    private lateinit var logInButton: TextView

    /**
     * Created in onCreate by FacebookHelper.initSdk; onActivityResult forwards every result to it
     * with !!, so a result must never reach this fragment before onCreate has run.
     */
    private var callbackManager: CallbackManager? = null
    /**
     * Key looked up in the error map of a failed email registration; when it is present, the email
     * field shows the address-taken message.
     */
    private val EMAIL_ERROR = "email"

    // Hides the keyboard when a field loses focus
    private val focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        if (!hasFocus) {
            // Uses the token of the view that is losing focus, with flags 0, so moving from one
            // field to anything else closes the keyboard.
            val inputMethodManager = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Set only in the Facebook onSuccess callback and then read by the Facebook login and register
     * requests and by the Graph "me" request; until then, accessToken?.token sends null.
     */
    private var accessToken: AccessToken? = null
    private var facebookName: String? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * True while the screen shows registration. It is read by setupBackgroundBlur, by
     * onBackPressed, and by onActivityResult, which passes its negation to the Google helper.
     */
    var isRegistration = false
    /**
     * Copied from jsonConfiguration in onCreate; when false, neither onViewCreated nor
     * onBackPressed ever calls setupRegistration, so only the login layout is shown.
     */
    var isRegistrationEnabled = true

    /**
     * Set by whichever of the email, Facebook or Google buttons was tapped last, and read after
     * startup to choose where the avatar URL comes from.
     */
    var credentialsMode = CredentialsMode.email

    companion object {
        /**
         * Because this is true, signedIn sends the legal document versions after every successful
         * sign-in.
         */
        val sendTCPPData = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before any view or listener exists, so every lateinit service is
        // set by the time a click handler or subscription runs.
        DiscipleApplication.getAppComponent().inject(this)
        callbackManager = FacebookHelper.initSdk(activity!!)
        isRegistrationEnabled = jsonConfiguration.registrationEnabled
        // The first mode mirrors the configuration flag; setupBackgroundBlur reads this value
        // before setupRegistration or setupLogin runs.
        isRegistration = isRegistrationEnabled
        tracking.trackStartRegistration()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_user, container, false)
    }

    /**
     * Picks the background image, overlay color and overlay opacity from isRegistration. It runs
     * once per view, so a later switch through setupLogin or onBackPressed keeps the background
     * chosen here.
     */
    private fun setupBackgroundBlur() {
        val backgroundImageResource =
            if (isRegistration) R.drawable.ref_register_background
            else R.drawable.ref_welcome_signin_background

        val alphaColorResource =
            if (isRegistration) R.color.ref_register_overlay_color
            else R.color.ref_welcome_signin_overlay_color

        val opacityIntResource =
            if (isRegistration) R.integer.ref_register_overlay_color_opacity_percent
            else R.integer.ref_welcome_signin_overlay_color_opacity_percent

        (activity as WelcomeActivity).setupBackgroundImage(backgroundImageResource, alphaColorResource, opacityIntResource, backgroundImage, backgroundOverlayImage)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //bind views
        backgroundImage = view.findViewById<CroppedImage>(Id.register_background_image_blurred)
        backgroundOverlayImage = view.findViewById(Id.register_background_image_overlay)
        createAnonymousUser = view.findViewById(Id.create_anonymous_user)
        loginRegisterTitle = view.findViewById(Id.login_register_title)
        facebookRegisterButton = view.findViewById(Id.facebook_register_button)
        facebookRegisterButtonText = view.findViewById(Id.facebook_register_button_text)
        googleRegisterButton = view.findViewById(Id.google_register)
        googleRegisterButtonText = view.findViewById(Id.google_register_text)
        emailContainer = view.findViewById(Id.reg_email_container)
        emailLabel = view.findViewById(Id.reg_email_label)
        emailEditText = view.findViewById(Id.reg_email)
        passwordContainer = view.findViewById(Id.reg_password_container)
        passwordLabel = view.findViewById(Id.reg_password_label)
        passwordEditText = view.findViewById(Id.reg_password)
        passwordSubTest = view.findViewById(Id.password_sub_text)
        signInButton = view.findViewById(Id.sign_up_p_sign_up_button)
        logInButton = view.findViewById(Id.sign_up_p_log_in_button)

        // Both fields share one listener, so focus leaving either of them hides the soft keyboard.
        passwordEditText.onFocusChangeListener = focusChangeListener
        emailEditText.onFocusChangeListener = focusChangeListener
        // Tapping a label or its container moves focus into the matching edit text, so the whole
        // row acts as the tap target.
        emailLabel.setOnClickListener { emailEditText.requestFocus() }
        emailContainer.setOnClickListener { emailEditText.requestFocus() }
        passwordLabel.setOnClickListener { passwordEditText.requestFocus() }
        passwordContainer.setOnClickListener { passwordEditText.requestFocus() }

        facebookRegisterButton.setOnClickListener {
            // The mode is set before the network check, so it changes even when the device is
            // offline and no request is sent.
            credentialsMode = CredentialsMode.facebook
            if (checkNetworkAndShowError()) {
                facebookRegister()
            }
        }

        googleRegisterButton.setOnClickListener {
            // No network check is done on this path; only Google availability gates the sign-in.
            credentialsMode = CredentialsMode.gmail
            if (googleSignInHelper.isAvailable(activity!!)) {
                googleSignIn()
            }

        }

        // Opens password reset in both modes, although only setupLogin gives this view its
        // forgotten-password text.
        passwordSubTest.setOnClickListener {
            dataHelper.openSection(
                activity,
                UiSectionPasswordReset()
            )
        }

        // Switches to login; setupLogin then hides this button, and the way back to registration
        // is onBackPressed.
        logInButton.setOnClickListener {
            setupLogin()
        }

        createAnonymousUser.setOnClickListener {
            // Both checks run before the test, so an offline user with a bad password sees both
            // the toast and the field error. Only the password is validated, because anonymous
            // registration sends no email.
            val isNetworkConnected = checkNetworkAndShowError()
            val isPasswordValid = FormValidator.validatePassword(passwordEditText)
            if (isNetworkConnected && isPasswordValid) {
                // Reads the same view as passwordEditText, found again through the view id, and
                // sends it without the escaping used by the email flows.
                registerAnonymousUserService.update(RegisterAnonymousUserRequest(this.view!!.findViewById<EditText>(Id.reg_password).text.toString()))
                showProgressDialog()
            }
        }

        // Google
        googleRegisterButton.visibility =
            if (googleSignInHelper.isAvailable(activity!!)) View.VISIBLE
            else View.INVISIBLE

        facebookRegisterButton.visibility =
            if (isFacebookSignInConfigured()) View.VISIBLE
            else View.INVISIBLE

        // The Google client is built before the mode is set; setupBackgroundBlur uses the
        // isRegistration value from onCreate.
        setupGoogleSignIn()
        setupBackgroundBlur()

        if (isRegistrationEnabled) {
            setupRegistration()
        } else {
            setupLogin()
        }
    }

    /**
     * @return getting the resource id doesn't throw an exception,
     * so we check if the resource has an id, otherwise hide the button.
     */
    private fun isFacebookSignInConfigured(): Boolean {
        // Two gates: the boolean resource must be on, and a non-empty facebook_app_id string must
        // exist. getIdentifier returns 0 when no resource has that name, so a missing or empty
        // string hides the button.
        if (!resources.getBoolean(R.bool.facebook_login_enabled)) {
            return false
        }

        val id = activity!!.resources.getIdentifier(
            "facebook_app_id", "string",
            activity!!.packageName
        )
        return id != 0 && !activity!!.resources.getString(id).isNullOrEmpty()
    }

    /**
     * Puts the screen into registration mode. setOnClickListener replaces the listener that
     * setupLogin may have set, and that is what switches the main button from logging in to
     * registering.
     */
    private fun setupRegistration() {
        isRegistration = true
        loginRegisterTitle.text = getString(R.string.sign_up_label)
        emailEditText.hint = getString(R.string.sign_up_email_hint)
        passwordEditText.hint = getString(R.string.sign_up_password_hint)
        // A color resource is loaded as the button background drawable.
        signInButton.background = resources.getDrawable(R.color.ref_register_button_background)
        signInButton.setTextColor(resources.getColor(R.color.ref_register_button_text_color))
        facebookRegisterButtonText.text = getString(R.string.sign_up_with_facebook)
        googleRegisterButtonText.text = getString(R.string.sign_up_with_google)
        logInButton.visibility = View.VISIBLE
        signInButton.text = getString(R.string.register_signup)

        signInButton.setOnClickListener {
            credentialsMode = CredentialsMode.email
            val isEmailValid = FormValidator.validateEmail(emailEditText)
            val isPasswordValid = FormValidator.validatePassword(passwordEditText)

            if (isEmailValid && isPasswordValid) {
                val email = emailEditText.text.toString()
                val password = passwordEditText.text.toString()

                // The latest terms and privacy versions go with the registration; a document
                // missing from the configuration is sent as version 0, so no privacy policy gives
                // pp = 0.
                val config = configService.getLatestConfiguration()
                val tc = config.legal.getTermsConditions()?.version ?: 0
                val pp = config.legal.getPrivacyPolicy()?.version ?: 0

                val request = RegisterRequest(StringEscapeUtils.escapeJava(email), StringEscapeUtils.escapeJava(password), tc, pp)

                // The response is handled by the registerService subscriptions made in
                // subscribeServices; the progress dialog stays until one of them hides it.
                registerService.update(request)
                showProgressDialog()
            }
        }
    }

    /**
     * Puts the screen into login mode: it clears the hints, relabels the buttons, hides
     * logInButton and rebinds the main button to the login request.
     */
    private fun setupLogin() {
        isRegistration = false
        emailEditText.hint = ""
        passwordEditText.hint = ""
        // The title borrows a string resource named from the Facebook SDK.
        loginRegisterTitle.text = getString(R.string.com_facebook_loginview_log_in_button)
        passwordSubTest.text = getString(R.string.login_forgotten_password)
        signInButton.text = getString(R.string.sign_up_p_log_in)
        signInButton.background = resources.getDrawable(R.color.ref_signin_login_button_background)
        signInButton.setTextColor(resources.getColor(R.color.ref_signin_login_button_text_color))
        facebookRegisterButtonText.text = getString(R.string.log_in_with_facebook)
        googleRegisterButtonText.text = getString(R.string.log_in_with_google)
        logInButton.visibility = View.INVISIBLE

        signInButton.setOnClickListener {
            credentialsMode = CredentialsMode.email
            val isEmailValid = FormValidator.validateEmail(emailEditText)
            val isPasswordValid = FormValidator.validatePassword(passwordEditText)

            if (isEmailValid && isPasswordValid) {
                val email = emailEditText.text.toString()
                val password = passwordEditText.text.toString()
                // Uses the same escaping as registration, so the login that follows a successful
                // registration sends the same escaped credentials.
                val params = LoginParams(StringEscapeUtils.escapeJava(email), StringEscapeUtils.escapeJava(password))

                loginService.update(params)
                showProgressDialog()
            }
        }
    }

    private fun setupGoogleSignIn() {
        // Builds the Google API client used for sign-in
        if (googleSignInHelper.isAvailable(activity!!)) {
            // The default_web_client_id string must exist whenever Google is available, because
            // getString is called with the looked-up id.
            val id = activity!!.resources.getIdentifier(
                "default_web_client_id", "string",
                activity!!.packageName
            )
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().requestScopes(Scope(Scopes.PROFILE), Scope(Scopes.EMAIL))
                .requestIdToken(getString(id)).build()
            // enableAutoManage connects and disconnects the client with the activity's lifecycle,
            // and the empty listener ignores connection failures. The play-services library allows
            // one auto-managed client per id in an activity, which is why destroyGoogleSignin must
            // stop auto-management before a new view builds another client.
            mGoogleApiClient = GoogleApiClient.Builder(activity!!)
                .enableAutoManage(activity!!, GoogleApiClient.OnConnectionFailedListener { })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build()
        }
    }

    /**
     * Undoes setupGoogleSignIn when the view is destroyed. It only acts when Google is available,
     * the same condition under which the client was built.
     */
    private fun destroyGoogleSignin() {
        if (googleSignInHelper.isAvailable(activity!!)) {
            val googleApiClient = this.mGoogleApiClient
            // Auto-management is stopped for any built client, whether it has connected or not.
            if (googleApiClient != null) {
                googleApiClient.stopAutoManage(activity!!)
                googleApiClient.disconnect()
            }
        }
    }

    /**
     * Wires each service's success and error streams. Every path ends at the startupService
     * subscription: email login success calls it, Facebook login calls it after GCM registration,
     * and the Google callback calls it directly.
     */
    private fun subscribeServices() {
        subscribeService(registerService) { response ->
            val user = response.user
            // After a successful registration the user is logged in with the current field
            // contents, escaped again; edits made while the request was in flight change what is
            // sent.
            FacebookEventLogger(user).logEvent("fb_mobile_complete_registration")
            val email = emailEditText.text.toString()
            val password = passwordEditText.text.toString()
            loginService.update(LoginParams(StringEscapeUtils.escapeJava(email), StringEscapeUtils.escapeJava(password)))
        }

        subscribeObservable(registerService.errorObservable(), object : RetrofitErrorHandler() {
            override fun call(error: RetrofitError) {
                hideProgressDialog()
                // A null error map returns after hiding the dialog; only the email key leads to a
                // visible message, and any other key is ignored.
                val errors = extractErrors(error)

                errors ?: return

                if (errors.containsKey(EMAIL_ERROR)) {
                    emailEditText.error = resources.getString(R.string.error_message_email_taken)
                    emailEditText.requestFocus()
                }
            }
        })

        subscribeService(loginService) { response -> startupService.update() }

        subscribeService(startupService) { response ->
            val user = response.user!!
            signedIn(user)
        }

        // A 403 marks the email field. Every login failure, including a 403 or one with no HTTP
        // response, then hides the dialog and shows the general toast.
        subscribeObservable(loginService.errorObservable()) { error ->
            error.response?.let { response ->
                if (response.status == 403) {
                    emailEditText.error = emailEditText.resources.getString(R.string.error_message_login)
                    emailEditText.requestFocus()
                }
            }
            hideProgressDialog()
            Toast.makeText(activity, getString(R.string.login_email_failed), Toast.LENGTH_LONG).show()
        }

        subscribeService(loginFacebookService) { response ->
            gcmManager.register(activity, object : GcmRegistrar.RegistrationCallback {
                override fun onRegistered() {
                    startupService.update()
                }

                override fun onError() {
                    startupService.update()
                }
            })
        }

        subscribeObservable(loginFacebookService.errorObservable()) { error ->
            DebugLog.logTag("Facebook account not registered yet... trying to register")
            val config = configService.getLatestConfiguration()
            val tc = config.legal.getTermsConditions()?.version ?: 0
            val pp = config.legal.getPrivacyPolicy()?.version ?: 0
            registerFacebookService.update(RegisterFacebookRequest(facebookName, accessToken?.token, tc, pp))
        }

        subscribeService(registerFacebookService) { response ->
            loginFacebookService.update(LoginFacebookRequest(accessToken?.token))
        }

        subscribeObservable(registerFacebookService.errorObservable()) { error ->
            hideProgressDialog()

            val response = error.response ?: return@subscribeObservable
            // Only a 400 gives the user a toast; other statuses, or errors with no HTTP response,
            // just close the dialog.
            if (response.status != 400) {
                return@subscribeObservable
            }

            val errorResponse = ErrorResponse.fromRetrofitError(error)
            // Inside a 400, a facebook_token error of "email_not_available" gets its own message;
            // every other 400 shows the general server error.
            if (errorResponse != null && errorResponse.errors["facebook_token"] as String? == "email_not_available") {
                mToastHelper.makeToast(
                    activity,
                    getString(R.string.facebook_register_email_missing), true,
                    false
                ).show()
            } else {
                mToastHelper.makeToast(
                    activity,
                    getString(R.string.error_message_login_server),
                    false,
                    false
                ).show()
            }
        }

        subscribeService(registerAnonymousUserService) { response ->
            Toast.makeText(activity, "Anonymous user registered: " + response.user.displayName, Toast.LENGTH_SHORT).show()
            hideProgressDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are made each time the fragment resumes.
        subscribeServices()
    }

    /**
     * Returns true to consume the back press only when registration is allowed and the screen is
     * in login mode, switching back to registration; with registration disabled it always returns
     * false.
     */
    override fun onBackPressed(): Boolean {
        if (isRegistrationEnabled && !isRegistration) {
            setupRegistration()
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The Google client is released before pending requests are cancelled through
        // cancelRequests.
        destroyGoogleSignin()
        cancelRequests()
    }

    private fun facebookRegister() {
        // The callback is registered before the login is launched so the result delivered through
        // callbackManager in onActivityResult reaches it.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The token is stored before the request because the error, register and Graph
                // paths all read it from this field. The progress dialog is first shown here, not
                // on the button tap.
                accessToken = loginResult.accessToken
                showProgressDialog()
                loginFacebookService.update(LoginFacebookRequest(accessToken?.token))
            }

            override fun onCancel() {
                DebugLog.logTag("User cancelled!")
                hideProgressDialog()
                mToastHelper.makeToast(
                    activity,
                    getString(R.string.facebook_login_or_register_user_cancelled),
                    true,
                    true
                ).show()
            }

            override fun onError(e: FacebookException) {
                hideProgressDialog()
                mToastHelper.makeToast(
                    activity,
                    getString(R.string.error_message_login_server),
                    false,
                    false
                ).show()
            }

        })
        // Results come back through onActivityResult and callbackManager.
        FacebookHelper.loginWithReadPermissions(this)
    }

    private fun checkNetworkAndShowError(): Boolean {
        val isNetworkConnected = NetworkChecker.isAnyNetworkConnected(context)
        if (!isNetworkConnected) {
            // Shows a toast when offline and returns the connection state, so callers only need to
            // test the result.
            Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
        }
        return isNetworkConnected
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes first to the Facebook callback manager, then, when Google is
        // available, to the Google helper, which is told true while the screen is in login mode.
        callbackManager!!.onActivityResult(requestCode, resultCode, data)

        if (googleSignInHelper.isAvailable(activity!!)) {
            googleSignInHelper.handleActivityResult(requestCode, resultCode, data, activity!!, !isRegistration, object: GoogleSignInHelper.GoogleSignInListener {
                override fun onSignedIn() {
                    DebugLog.logEmpty()
                    // A successful Google sign-in joins the common startup path at 375.
                    startupService.update()
                }

                override fun onFailure() {
                    DebugLog.logEmpty()
                    hideProgressDialog()
                    DialogHelper.showOkAlert(R.string.something_wrong, R.string.something_wrong_body, activity!!)
                }

                override fun onEmailTaken() {
                    DebugLog.logEmpty()
                    hideProgressDialog()
                    Toast.makeText(context, "Email address already taken.", Toast.LENGTH_SHORT).show()

                    if (googleSignInHelper.isAvailable(activity!!)) {
                        // The client's Google session is signed out after the email-taken message.
                        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                    }
                }

                override fun onCancelled() {
                    DebugLog.logEmpty()
                    hideProgressDialog()
                }

                override fun onUserReceived(userIn: User) {
                }

            })
        }
    }

    /**
     * Shows the dialog, then starts the Google chooser with the ordinal of GOOGLE_SIGN_IN as the
     * request code; the result arrives in onActivityResult.
     */
    fun googleSignIn() {
        if (googleSignInHelper.isAvailable(context!!)) {
            showProgressDialog()
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient)
            startActivityForResult(signInIntent, RequestCode.GOOGLE_SIGN_IN.ordinal)
        }
    }

    private fun signedIn(user: User) {
        val config = configService.getLatestConfiguration()
        // Safe calls pass a missing document on as null, unlike the registration flows, which send
        // 0.
        val privacyPolicy = config?.legal?.privacyPolicy?.version
        val termsAndConditions = config?.legal?.termsConditions?.version

        if (sendTCPPData) {
            legalDocumentsService.update(LegalDocumentUpdateRequest(privacyPolicy, termsAndConditions))
        }
        // Navigation goes ahead right after the legal request is started, without waiting for its
        // result.
        continueToNextActivityForSelectedProvider(user)
    }

    /**
     * Chooses the avatar by credentialsMode: the Google helper's photo for gmail, the user's
     * thumbnail for email, and an asynchronous Graph lookup for facebook. Any other mode does
     * nothing, so the dialog stays open.
     */
    private fun continueToNextActivityForSelectedProvider(user: User) {
        if (credentialsMode == CredentialsMode.gmail) {
            continueToNextActivity(user, googleSignInHelper.photoUrl)
        } else if (credentialsMode == CredentialsMode.email) {
            continueToNextActivity(user, user.thumbnailUrl)
        } else if (credentialsMode == CredentialsMode.facebook) {
            val request = GraphRequest.newMeRequest(accessToken,
                    GraphRequest.GraphJSONObjectCallback { obj, _ ->
                        val id = obj?.opt("id")
                        // This URL is built from the id. If the response has no "id" (or is an
                        // error, with no object), the literal "null" ends up in the URL.
                        continueToNextActivity(user, "https://graph.facebook.com/$id/picture?type=large")
                    }
            )
            val parameters = Bundle()
            // The request asks for id, name and email, but only id is read in the callback.
            parameters.putString("fields", "id,name,email")
            request.setParameters(parameters)
            request.executeAsync()
        }
    }

    /**
     * Hides the dialog and marks the profile as updated, then sends a user whose onboarding is
     * incomplete to the update screen with their name and avatar, and everyone else to the
     * subscribe screen.
     */
    private fun continueToNextActivity(user: User, avatar: String?) {
        hideProgressDialog()
        AppPreferences.setUserUpdatedProfile(context, true)
        if (!user.isOnboardingCompleted) {
            AppNavigator(activity!!).startUpdateUser(user.displayName, avatar)
        } else {
            AppNavigator(activity!!).showWelcomeSubscribe()
        }
    }
}
