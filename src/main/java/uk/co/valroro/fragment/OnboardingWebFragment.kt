/*
 * Shows one step of a web-based onboarding sequence: a title, a page in a WebView and a bottom
 * button. The companion's getBundle builds the arguments from an OnboardingWebview entry and its
 * index, onCreate reads them back into fields, and onCreateView applies them to the layout. When
 * the device is online, pressing the button opens the next configured onboarding step, or after
 * the last step the registration or magic-link screen. The registration flag is carried forward
 * through every step.
 */
package uk.co.valroro.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import javax.inject.Inject
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.auth.DetailFragment.DetailFragmentArgs.hideBottomNavKey
import uk.co.valroro.fragment.auth.DetailFragment.DetailFragmentArgs.hideSearchKey
import uk.co.valroro.fragment.auth.DetailFragment.DetailFragmentArgs.hideTitleKey
import uk.co.valroro.fragment.auth.DetailFragment.DetailFragmentArgs.hideTopBarKey
import uk.co.valroro.fragment.auth.DetailFragment.DetailFragmentArgs.showBackButtonKey
import uk.co.valroro.fragment.auth.DetailFragment.DetailFragmentArgs.urlKey
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.Configuration
import uk.co.valroro.network2.NetworkChecker as Network

class OnboardingWebFragment : BaseFragment2() {

    private var mTitle: String? = null
    private var mButtonText: String? = null
    private var mButtonBgColour: String? = null
    /**
     * Stays -1 when no index is supplied, which makes the next step index 0, the first configured
     * webview.
     */
    private var mOnboardingIndex: Int = -1
    private var registrationEnabled: Boolean = true
    private var url: String? = null

    @Inject
    lateinit var uiSectionManager: UiSectionManager
    @Inject
    lateinit var network: Network
    @Inject
    lateinit var jsonConfiguration: JsonConfiguration
    @Inject
    lateinit var configurationServiceUncached: ConfigurationServiceUncached

    /**
     * Injection runs in the constructor, so the injected services are set before any lifecycle
     * callback or click handler uses them.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            mTitle = bundle.getString(TITLE, null)
            mButtonText = bundle.getString(BUTTON_TEXT, null)
            // Black is used when the key is absent or holds null; a malformed string is left for
            // the parse in onCreateView to reject.
            mButtonBgColour = bundle.getString(BUTTON_BG_COLOUR, "#000000")
            mOnboardingIndex = bundle.getInt(ONBOARDING_INDEX, -1)
            registrationEnabled = bundle.getBoolean(REGISTRATION_ENABLED, true)

            url = bundle.getString(urlKey, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_welcome_onboardingweb, container, false)

        val titleView: TextView = view.findViewById(R.id.webviewTitle)
        titleView.text = mTitle

        val bottomButton: Button = view.findViewById(R.id.webviewBotomButton)
        bottomButton.text = mButtonText

        val web = view.findViewById<WebView>(R.id.webview)

        web.loadUrl(url)

        web.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // Color.parseColor throws IllegalArgumentException, a RuntimeException, for strings it
        // can't parse, such as "#12"; the catch then only logs, so the layout's own background
        // stays.
        try {
            val buttonColor = Color.parseColor(mButtonBgColour)
            view.getRootView().setBackgroundColor(buttonColor)
            web.setBackgroundColor(buttonColor)
        } catch (e: RuntimeException) {
            DebugLog.logValue("Provided background color for onboarding background is invalid")
        }

        val button: Button = view.findViewById(R.id.webviewBotomButton)
        button.setOnClickListener{
            // Without a connection the fragment stays on this step and shows the no-internet
            // snackbar, if snackbarHelper returns one.
            if (network.isOnline) {
                startNextScreen()
            } else {
                snackbarHelper()?.showNoInternet()
            }
        }

        return view
    }


    private fun startNextScreen() {
        // With three configured webviews and current index 1, next is 2, so entry 2 is shown; from
        // index 2, next is 3, which is not below size 3, so sign-in follows.
        val nextOnboardingIndex: Int = mOnboardingIndex + 1
        val append = AppNavigator(activity!!)
        val onboardingWebviews: List<OnboardingWebview>? = jsonConfiguration.getOnboardingWebviews()
        val config: Configuration = configurationServiceUncached.getLatestConfiguration()

        // A null webview list is handled the same as having passed the last step.
        if (onboardingWebviews != null && nextOnboardingIndex < onboardingWebviews.size) {
            append.showOnboardingWeb(onboardingWebviews.get(nextOnboardingIndex), nextOnboardingIndex, registrationEnabled)
        } else {
            // The configuration's magic-link flag chooses between the two sign-in routes, and the
            // registration flag from the arguments is passed on unchanged.
            append.showRegisterOrMagicLink(config.isLoginUsingMagicLinks(), registrationEnabled)
        }
    }

    companion object {
        val TITLE = "title"
        val BUTTON_TEXT = "buttonText"
        val BUTTON_BG_COLOUR = "buttonBgColour"
        val ONBOARDING_INDEX = "onboardingIndex"
        val REGISTRATION_ENABLED = "registrationEnabled"

        /**
         * Builds the arguments that onCreate reads back. The URL goes under DetailFragment's
         * urlKey together with its display flags. The title, button text, colour, index and
         * registration flag use this companion's own keys, so both sides must keep the same key
         * strings.
         */
        fun getBundle(onboarding: OnboardingWebview, onboardingIndex: Int, registrationEnabled: Boolean): Bundle {
            var bundle = Bundle()
            bundle.putString(urlKey, onboarding.webviewUrl)
            bundle.putBoolean(hideBottomNavKey, false)
            bundle.putBoolean(hideTopBarKey, false)
            bundle.putBoolean(hideSearchKey, false)
            bundle.putBoolean(hideTitleKey, false)
            bundle.putBoolean(showBackButtonKey, true)

            bundle.putBoolean(REGISTRATION_ENABLED, registrationEnabled)
            bundle.putString(TITLE, onboarding.titleText)
            bundle.putString(BUTTON_TEXT, onboarding.buttonText)
            bundle.putString(BUTTON_BG_COLOUR, onboarding.bgColour)
            bundle.putInt(ONBOARDING_INDEX, onboardingIndex)

            return bundle
        }
    }

}
