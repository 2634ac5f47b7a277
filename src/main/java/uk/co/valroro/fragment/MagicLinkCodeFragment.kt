/*
 * Lets a user type the code from a magic-link email and exchanges it for a session before moving
 * into the app. The email arrives in the fragment arguments and is shown in the subtitle. Pressing
 * Next shows the spinner and sends the code through magicSessionsService. A successful session
 * triggers startupService.update, and a startup response hands navigation to AppNavigator. Errors
 * from either service show a snackbar and bring the button back. The four subscriptions are made
 * in onCreateView and released by unsubscribeAll in onDestroyView.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_magic_link_code.view.*
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.MagicSessionsService
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.ErrorResponse
import uk.co.valroro.ui.SnackbarHelper

class MagicLinkCodeFragment : BaseFragment2() {
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    private lateinit var subtitle: TextView
    private lateinit var backgroundOverlayImage: ImageView
    private lateinit var backgroundImage: ImageView
    private lateinit var etCode: TextInputEditText
    private lateinit var btnOpenEmail: TextView
    private lateinit var btnNext: TextView
    private lateinit var progressBar: ProgressBar

    private lateinit var email: String
    @Inject lateinit var magicSessionsService: MagicSessionsService
    @Inject lateinit var startupService: StartupService
    @Inject lateinit var userHelper: UserHelper

    companion object {
        val KEY_EMAIL = "magic_link_email"
        /**
         * Builds the arguments this fragment needs; onCreate reads KEY_EMAIL back from them.
         */
        fun getBundle(email: String): Bundle =
                Bundle().apply { putString(KEY_EMAIL, email) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was created without an arguments bundle, so callers should
        // pass getBundle(email).
        email = arguments!!.getString(KEY_EMAIL, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_magic_link_code, container, false)
        progressBar = view.progressBar
        btnNext = view.btn_next
        btnOpenEmail = view.btn_open_email
        etCode = view.et_code
        backgroundImage = view.image_background
        backgroundOverlayImage = view.image_background_overlay
        subtitle = view.subtitle

        btnNext.setOnClickListener { proceed() }

        // This runs for each new view, so a recreated view subscribes again; unsubscribeAll in
        // onDestroyView keeps the subscriptions from piling up.
        subscibeServices()

        (activity as WelcomeActivity).setupBackgroundImage(
                R.drawable.ref_welcome_signin_background,
                R.color.ref_welcome_signin_overlay_color,
                R.integer.ref_welcome_signin_overlay_color_opacity_percent,
                backgroundImage, backgroundOverlayImage)

        subtitle.text = resources.getString(R.string.magic_link_code_subtitle, email)

        return view
    }

    private fun subscibeServices() {
        // Success is a two-step chain: session, then startup refresh, then navigation. The spinner
        // is only hidden on an error, so it stays visible through both successful calls.
        subscribeObservable(magicSessionsService.asObservable(), Action1<Any> {
            startupService.update()
        })

        subscribeObservable(magicSessionsService.errorObservable(), Action1<RetrofitError> {
            handleError(it)
            toggleProgress(false)
        })

        subscribeObservable(startupService.errorObservable(), Action1<RetrofitError> {
            handleError(it)
            toggleProgress(false)
        })

        subscribeObservable(startupService.asObservable(), Action1<StartupResponse> {
            AppNavigator(activity!!).startUpdateOrMain(userHelper.getLatestUser())
        })
    }

    /**
     * When fromRetrofitError returns null, no message is shown, but the caller still hides the
     * spinner. Errors present in the response are shown as their toString() text.
     */
    private fun handleError(error: RetrofitError) {
        val errorResponse = ErrorResponse.fromRetrofitError(error)
        if (errorResponse != null) {
            if (errorResponse.getErrors() != null) {
                SnackbarHelper(activity).showText(errorResponse.getErrors().toString())
            } else {
                SnackbarHelper(activity).showText(this.getString(R.string.error_generic))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribeAll()
    }

    private fun proceed() {
        val code = etCode.text.toString()
        // An empty code is ignored silently, with no spinner and no request.
        if (code.isEmpty()) return
        toggleProgress(true)
        magicSessionsService.update(code)
    }

    private fun toggleProgress(visible: Boolean) {
        if (visible) {
            btnNext.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            btnNext.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the field from outside, for example with a code from a link. It does not submit, so
     * the user still presses Next.
     */
    fun onCodeSelected(code: String) {
        etCode.setText(code)
    }

}
