/*
 * Collects an email address for a magic-link sign-in, checking it as the user types and sending it
 * to MagicLinksService when Next is tapped. The view and the service are linked through two
 * subscriptions made in onCreateView and released in onDestroyView. A successful result arrives as
 * an emitted email and moves on to the email screen. An error restores the Next button and shows a
 * generic snackbar. proceed and the error handler share the progress state through toggleProgress.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import javax.inject.Inject
import retrofit.RetrofitError
import rx.functions.Action1
import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.api.service.MagicLinksService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.ui.SnackbarHelper
import uk.co.valroro.validation.FormValidator

class MagicLinkEmailFragment : BaseFragment2() {
    @Inject lateinit var magicLinksService: MagicLinksService
    /**
     * Injection runs in the constructor, so magicLinksService is set before onCreateView
     * subscribes to it.
     */
    init { DiscipleApplication.appComponent.inject(this) }

    private lateinit var emailLayout: TextInputLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var nextButton: TextView
    private lateinit var emailInput: EditText
    private lateinit var backgroundImage: ImageView
    private lateinit var backgroundOverlayImage: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_magic_link_email, container, false).apply {
            emailLayout = findViewById(ViewIds.et_email_layout)
            progressBar = findViewById(ViewIds.progressBar)
            nextButton = findViewById(ViewIds.btn_next)
            emailInput = findViewById<TextInputEditText>(ViewIds.et_input)
            backgroundImage = findViewById(ViewIds.image_background)
            backgroundOverlayImage = findViewById(ViewIds.image_background_overlay)

            // btn_next is the same view held in nextButton.
            findViewById<TextView>(ViewIds.btn_next).setOnClickListener { proceed() }

            emailInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val emailValid = FormValidator.isValidEmail(s.toString())
                    // The error state is changed only on a change of validity, not on every
                    // keystroke. An invalid first character turns the error on once. Later invalid
                    // input leaves it alone until a valid value turns it off.
                    val wasError = emailLayout.isErrorEnabled

                    // Next stays disabled while the text is invalid, so proceed is normally
                    // reached only with a valid address.
                    nextButton.isEnabled = emailValid

                    if (!emailValid && !wasError) {
                        emailLayout.isErrorEnabled = emailValid.not()
                        emailLayout.error = "Email address invalid"
                    } else if (emailValid && wasError) {
                        emailLayout.isErrorEnabled = emailValid.not()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })

            (activity as WelcomeActivity).setupBackgroundImage(
                R.drawable.ref_welcome_signin_background,
                R.color.ref_welcome_signin_overlay_color,
                R.integer.ref_welcome_signin_overlay_color_opacity_percent,
                backgroundImage,
                backgroundOverlayImage
            )

            // Runs on each view creation and is paired with unsubscribe in onDestroyView, so a
            // recreated view does not keep listeners from the old one.
            subscribeServices()
        }

    private fun subscribeServices() {
        // The success stream emits the email address, which is passed on. activity!! throws if the
        // fragment is detached when it arrives.
        subscribe(magicLinksService.asObservable(), Action1<String> { email ->
            AppNavigator(activity!!).showEmailFragment(email)
        })
        // Only the error path hides the progress bar. On success the screen navigates away with
        // the spinner still shown.
        subscribe(magicLinksService.errorObservable(), Action1<RetrofitError> {
            toggleProgress(false)
            SnackbarHelper(activity).showText(getString(R.string.error_generic))
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unsubscribe()
    }

    private fun proceed() {
        // This is checked again here because the click listener does not look at the button's
        // enabled state.
        if (!FormValidator.validateEmail(emailInput)) return

        val email = emailInput.text.toString()
        // Hiding Next before the request stops repeat taps from sending the address twice.
        toggleProgress(true)
        magicLinksService.update(email)
    }

    private fun toggleProgress(show: Boolean) {
        if (show) {
            nextButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
            nextButton.visibility = View.VISIBLE
        }
    }

}
