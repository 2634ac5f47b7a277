/*
 * Shows one legal document in a WebView with an agree button and moves the user on once they
 * accept it. onCreate picks the page URL from the Legal argument according to LegalType, and
 * onCreateView loads that page. The button calls checkNetwork, which either reports the accepted
 * version to the server or goes straight to continueNext. Subscriptions made in onResume link the
 * server reply to a user account refresh, and the waitForUserAccount flag makes sure only that
 * refresh leads to continueNext. continueNext then either starts the onboarding navigation or pops
 * this fragment off the back stack.
 */
package uk.co.valroro.fragment

import android.app.Activity
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.TextView
import javax.inject.Inject
import retrofit.RetrofitError
import retrofit.client.Response
import rx.functions.Action1
import uk.co.valroro.api.request.LegalDocumentUpdateRequest
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.LegalDocumentsService
import uk.co.valroro.api.service.UserAccountService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.auth.DetailFragment
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.Legal
import uk.co.valroro.model.User
import uk.co.valroro.network2.NetworkChecker
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.IToolbared

class LegalFragment() : SubscriptionFragment() {

  private var urlData: String? = null
  private var legal: Legal? = null
  /**
   * Set to true only after the legal update succeeds, so account events not caused by this
   * fragment's agreement do not move the user on. It is reset after any account event.
   */
  private var waitForUserAccount: Boolean = false
  @Inject lateinit var legalDocumentsService: LegalDocumentsService
  @Inject lateinit var userAccountService: UserAccountService
  @Inject lateinit var network: NetworkChecker
  @Inject lateinit var jsonConfiguration: JsonConfiguration
  @Inject lateinit var configurationService: ConfigurationServiceUncached
  private var startup: Boolean = false
  private var legalType: LegalType = LegalType.both
  private var allowBackButton: Boolean? = true
  private var actionBarSettings: ActionBarSettings? = null
  private var actionBarSettingsPrevious: ActionBarSettings? = null
  private var cachedViews: HashMap<Int, View>? = null

  init {
    // Injection runs in the constructor, so the lateinit services are ready before any lifecycle
    // method uses them.
    DiscipleApplication.appComponent.inject(this)
  }

  override fun onResume() {
    super.onResume()
    (activity as? IToolbared)?.setActionBarSettings(actionBarSettingsPrevious)

    // These subscriptions are made on every resume and released in onDestroyView through
    // unsubscribe. Any left from an earlier resume are released first.
    unsubscribe()
    subscribe(legalDocumentsService.asObservable(),
        Action1 { next: Response? ->
          DebugLog.logTag("Server notified ${next}")
          // The flag is set before update() so that the account result this call produces is
          // recognised by the subscriptions below.
          waitForUserAccount = true
          userAccountService.update()
        }
    )
    subscribe(legalDocumentsService.errorObservable(),
        Action1 { next: RetrofitError ->
          DebugLog.logTag("Error reporting legal docs to server ${next}")
          // A failed legal update still lets the user continue, but the account refresh is
          // skipped.
          continueNext(activity!!)
        }
    )
    subscribe(userAccountService.asObservable(),
        Action1 { next: User? ->
          if (waitForUserAccount) {
            // Both a successful and a failed account refresh end the flow. Either way the flag is
            // cleared, so continueNext runs once per agreement.
            continueNext(activity!!)
          }
          waitForUserAccount = false
        }
    )
    subscribe(userAccountService.errorObservable(),
        Action1 { next: RetrofitError? ->
          if (waitForUserAccount) {
            continueNext(activity!!)
          }
          waitForUserAccount = false
        }
    )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    unsubscribe()
    clearCachedViews()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // startup defaults to false, but the !! throws if the fragment has no arguments bundle.
    startup = arguments?.getBoolean(startupKey, false)!!
    legal = arguments?.getParcelable(agreedLegalKey)
    // The cast throws if no LegalType was stored. getBundle always stores one.
    legalType = arguments?.getSerializable(legalTypeKey) as LegalType
    when (legalType) {
      LegalType.tc -> urlData = legal?.termsConditions?.url
      LegalType.pp -> urlData = legal?.privacyPolicy?.url
      // If legal or the chosen document is null, urlData stays null.
      LegalType.both -> urlData = legal?.onboarding?.url
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val v = inflater.inflate(R.layout.fragment_welcome_onboardingweb, container, false)
    val title = v.findViewById(ViewIds.webviewTitle) as TextView
    title.visibility = View.GONE
    val button = (v.findViewById(ViewIds.webviewBotomButton) as Button)
    button.text = getString(R.string.i_agree)
    button.setOnClickListener {
      checkNetwork()
    }
    val bgColor = resources.getColor(R.color.ref_tc_pp_background)
    (v.findViewById(ViewIds.webview) as WebView).setBackgroundColor(bgColor)
    v.rootView.setBackgroundColor(bgColor)
    (v.findViewById(ViewIds.webview) as WebView).webViewClient = MailAwareWebViewClient(activity as Activity)
    (v.findViewById(ViewIds.webview) as WebView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    (v.findViewById(ViewIds.webview) as WebView).loadUrl(urlData)
    return v
  }

  /**
   * When the device is offline, this shows the no-internet snackbar and sends nothing, so the user
   * can tap again later.
   */
  private fun checkNetwork() {
    if (!network.isOnline()) {
      FragmentHelper.getSnackbarHelper(this)?.showNoInternet()
      return
    }

    val tcVer = legal?.termsConditions?.version
    val ppVer = legal?.privacyPolicy?.version
    var request: LegalDocumentUpdateRequest? = null
    // no update request is sent for the combined document during onboarding (no session yet)
    when (legalType) {
      // The constructor takes the privacy policy version first and the terms version second. Only
      // the accepted document's version is filled in.
      LegalType.tc -> request = LegalDocumentUpdateRequest(null, tcVer)
      LegalType.pp -> request = LegalDocumentUpdateRequest(ppVer, null)
      LegalType.both -> if (!startup) request = LegalDocumentUpdateRequest(ppVer, tcVer)
    }
    // For LegalType.both during onboarding the request stays null, so the flow skips the server
    // and the account refresh entirely.
    if (request != null) {
      legalDocumentsService.update(request)
    } else {
      continueNext(activity!!)
    }
  }

  private fun continueNext(context: FragmentActivity) {
    if (startup) {
      val config = configurationService.latestConfiguration
      val obowlist: List<OnboardingWebview>? = jsonConfiguration.getOnboardingWebviews()
      // For example, if two onboarding webviews are configured, the first one (index 0) is shown.
      // A null or empty list goes to the register or magic link screen instead.
      if (obowlist != null && obowlist.size > 0) {
        val webviewData = obowlist.get(0)
        val navigator = AppNavigator(context)
        navigator.showOnboardingWeb(webviewData, 0, jsonConfiguration.registrationEnabled)
      } else {
        val navigator = AppNavigator(context)
        navigator.showRegisterOrMagicLink(config.isLoginUsingMagicLinks, jsonConfiguration.registrationEnabled)
      }
    } else {
      // Outside startup, this returns to the previous screen and applies the action bar settings
      // held by this fragment.
      context.supportFragmentManager.popBackStack()
      (context as? IToolbared)?.setActionBarSettings(actionBarSettings)
    }
  }

  /**
   * Opens mailto links in an email app instead of loading them in the WebView. The activity passed
   * in is used to start that app.
   */
  class MailAwareWebViewClient(private val context: Activity) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
      // Returning true tells the WebView the link has been handled, so it does not try to load it.
      // Every other URL gets the default handling.
      return if (url.startsWith("mailto:")) {
        composeEmail(arrayOf(MailTo.parse(url).to), "");
        true;
      } else {
        super.shouldOverrideUrlLoading(view, url);
      }
    }

    private fun composeEmail(addresses: Array<String>, subject: String) {
      val intent = Intent(Intent.ACTION_SENDTO);
      // With ACTION_SENDTO, the bare mailto data limits the handlers to email apps. The recipients
      // go in through EXTRA_EMAIL, and the subject passed in here is an empty string.
      intent.data = Uri.parse("mailto:"); // only email apps should handle this
      intent.putExtra(Intent.EXTRA_EMAIL, addresses);
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      context.startActivity(intent);
    }
  }

  /**
   * Called from onDestroyView. It clears the map only if one exists.
   */
  fun clearCachedViews() {
    cachedViews?.clear()
  }

  /**
   * Selects the document. tc uses the terms URL and version, pp uses the privacy policy, and both
   * uses the combined onboarding page, which sends both versions outside onboarding.
   */
  enum class LegalType {
    tc,
    pp,
    both
  }

  /**
   * Holds the argument key names. The getters let other classes build or read this fragment's
   * bundle.
   */
  companion object {
    private var agreedLegalKey: String = "AGREED_LEGAL"
    private var legalTypeKey: String = "LEGAL_TYPE"
    private var allowBackButtonKey: String = "ALLOW_BACK_BUTTON"
    fun getAgreedLegal(): String = agreedLegalKey
    fun getLegalType(): String = legalTypeKey
    fun getAllowBackButton(): String = allowBackButtonKey
    private var startupKey: String = "STARTUP"
    fun getStartup(): String = startupKey
    private val urlDataKey: String = "URL_DATA"

    /**
     * Builds the fragment arguments. It sets DetailFragment's fourth flag to true and its other
     * flags to false, and always stores true for the back button key.
     */
    fun getBundle(legalType: LegalType, legal: Legal?, startup: Boolean): Bundle {
      val bundle = Bundle()
      bundle.putBoolean(LegalFragment.getStartup(), startup)
      bundle.putBoolean(DetailFragment.firstFlagKey, false)
      bundle.putBoolean(DetailFragment.secondFlagKey, false)
      bundle.putBoolean(DetailFragment.thirdFlagKey, false)
      bundle.putBoolean(DetailFragment.fifthFlagKey, false)
      bundle.putBoolean(DetailFragment.fourthFlagKey, true)
      bundle.putParcelable(LegalFragment.getAgreedLegal(), legal)
      bundle.putSerializable(LegalFragment.getLegalType(), legalType)
      bundle.putSerializable(LegalFragment.getAllowBackButton(), true)
      return bundle
    }
  }
}
