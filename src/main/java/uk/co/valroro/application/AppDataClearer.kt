/*
 * Logs out by calling the logout service with this device's UUID, then wiping local data once the
 * service reports either a result or an error. The wipe covers the token, user state, friends
 * cache, preferences, push registration and subscription status. It then restarts the app. The
 * lateinit fields must be injected before logout is called.
 */
package uk.co.valroro.application

import android.support.v4.app.FragmentActivity
import com.google.firebase.appindexing.FirebaseAppIndex
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.service.FriendsService
import uk.co.valroro.api.service.LogoutService
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.helpers.AppPreferences
import uk.co.valroro.helpers.GoogleSignInHelper
import uk.co.valroro.helpers.UserHelper
import uk.co.valroro.model.AuthenticationToken
import uk.co.valroro.model.UserState
import uk.co.valroro.subscription.SubscriptionStatusManager

class AppDataClearer @Inject constructor() {

    @Inject
    lateinit var logoutService: LogoutService
    @Inject
    lateinit var friendsService: FriendsService
    @Inject
    lateinit var gcmManager: GcmRegistrar
    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager
    @Inject
    lateinit var googleSignInHelper: GoogleSignInHelper
    @Inject
    lateinit var userHelper: UserHelper

    /**
     * Holds the result and error listeners that logout adds.
     */
    private val compositeSubscription = CompositeSubscription()

    fun logout(activity: FragmentActivity) {
        // Local data is cleared whether the server logout succeeds or fails
        compositeSubscription.apply {
            add(logoutService.asObservable().subscribe { clearAppData(activity) })
            add(logoutService.errorObservable().subscribe { clearAppData(activity) })
        }

        // The listeners are added before refresh, so they are in place when the request is sent.
        val deviceUuid = DeviceUuid.load(activity)
        logoutService.refresh(deviceUuid.uuid)
    }

    private fun clearAppData(activity: FragmentActivity) {
        // Unsubscribing first means whichever outcome arrives second does not run the wipe again.
        compositeSubscription.clear()

        AuthenticationToken.clear(activity)
        UserState.reset()
        friendsService.clearCache()
        userHelper.clear()
        AppPreferences.clearPreferences(activity)
        gcmManager.unregister()
        subscriptionStatusManager.update(0)

        // App index entries are removed only while a Google account is signed in.
        if (googleSignInHelper.isSignedIn(DiscipleApplication.getInstance())) {
            FirebaseAppIndex.getInstance().removeAll()
        }

        AppNavigator(activity).restartApp()
    }
}
