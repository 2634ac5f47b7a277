/*
 * Builds the user's settings screen from a preference XML, fills the name, subscription and
 * version summaries when the screen is created, and turns taps on known keys into actions. The
 * name opens a rename dialog, notifications open their own activity, terms and privacy open server
 * pages in the app's web screen and logout goes to the data clearer. Keys it does not handle fall
 * through to the base class.
 */
package uk.co.valroro.fragment.settings

import android.content.Intent
import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import com.pubnub.api.Pubnub
import javax.inject.Inject
import retrofit.Endpoint
import uk.co.valroro.activity.NotificationsSettingsActivity
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.AppDataClearer
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.GcmRegistrar
import uk.co.valroro.helpers.NavigationHelper
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.subscription.SubscriptionStatusManager
import uk.co.valroro.ui.dialog.ChangeNameDialogFragment

/**
 * The user's settings: name, notifications, subscription state, the terms and privacy pages, the
 * app's version and logging out.
 */
class UserSettingsFragment : PreferenceFragmentCompat() {

    @Inject lateinit var helper: NavigationHelper
    @Inject lateinit var bootstrap: GcmRegistrar
    @Inject lateinit var appState: AppDataClearer
    @Inject lateinit var subscriptionManager: SubscriptionStatusManager
    @Inject lateinit var endpoint: Endpoint
    @Inject lateinit var pubnub: Pubnub
    @Inject lateinit var configurationService: ConfigurationServiceUncached
    @Inject lateinit var preferencesHelper: UserHelper
    @Inject lateinit var jsonConfiguration: JsonConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, because the base class builds the preferences
        // there and onCreatePreferences uses the injected helpers.
        DiscipleApplication.appComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.user_settings_preferences, rootKey)
        // Summaries are read once, so a name changed later shows only when the screen is built
        // again.
        findPreference(KEY_NAME)?.summary = preferencesHelper.getLatestUser()?.displayName
        findPreference(KEY_SUBSCRIPTION)?.summary = getString(
                if (subscriptionManager.isSubscribed()) R.string.user_settings_subscribed else R.string.user_settings_not_subscribed)
        // The version is read from the package manager; when the fragment is detached it is null,
        // leaving no summary.
        findPreference(KEY_VERSION)?.summary = activity?.let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Without an activity, the tap is reported as not handled.
        val activity = activity ?: return false
        when (preference.key) {
            KEY_NAME -> ChangeNameDialogFragment.newInstance(preferencesHelper.getLatestUser()?.displayName)
                    .show(activity.supportFragmentManager, KEY_NAME)
            KEY_NOTIFICATIONS -> startActivity(Intent(activity, NotificationsSettingsActivity::class.java))
            KEY_TERMS -> openPage(TERMS_PATH)
            KEY_PRIVACY -> openPage(PRIVACY_PATH)
            KEY_LOGOUT -> appState.logout(activity)
            else -> return super.onPreferenceTreeClick(preference)
        }
        // True marks the tap as handled for every key matched above.
        return true
    }

    /**
     * Pages of the app's server open in the app's web page screen.
     */
    private fun openPage(path: String) {
        val activity = activity ?: return
        // The endpoint's trailing slashes are trimmed so the path's own slash is not doubled; a
        // base ending in "/api/" becomes "/api/terms_and_conditions".
        helper.replaceWithDetailFragment(activity, endpoint.url.trimEnd('/') + path, false, false, false, false, false, null)
    }

    companion object {
        const val KEY_NAME = "user_settings_name"
        const val KEY_NOTIFICATIONS = "user_settings_notifications"
        const val KEY_SUBSCRIPTION = "user_settings_subscription"
        const val KEY_TERMS = "user_settings_terms"
        const val KEY_PRIVACY = "user_settings_privacy"
        const val KEY_VERSION = "user_settings_version"
        const val KEY_LOGOUT = "user_settings_logout"
        private const val TERMS_PATH = "/terms_and_conditions"
        private const val PRIVACY_PATH = "/privacy_policy"
    }
}
