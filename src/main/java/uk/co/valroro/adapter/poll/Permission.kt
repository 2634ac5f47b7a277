/*
 * Gates an action on two flags, subscription and email confirmation, and pairs each flag with a
 * callback that runs when it fails. The companion factories compute both flags once, at
 * construction, from a SubscriptionStatusManager and the user's checkEmailConfirmed result. They
 * choose callbacks that either forward to a PermissionFailed listener or open a subscription or
 * email-confirmation dialog. Callers then call check, which tests subscription before email, so at
 * most one callback fires per call.
 */
package uk.co.valroro.adapter.poll

import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.UserSessionTracker
import uk.co.valroro.dialog.EmailConfirmationDialog
import uk.co.valroro.dialog.SubscriptionDialog
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.SubscriberOnly
import uk.co.valroro.model.User
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager
import android.support.v4.app.FragmentActivity
import javax.inject.Inject

/**
 * This class encapsulates the required permissions and what action shall be taken when
 * the action is not allowed.
 */
open class Permission(
        val isAllowed: Boolean,
        val isEmailConfirmed: Boolean,
        val onFailedSubscription: () -> Unit,
        val onFailedEmail: () -> Unit) {

    init {
        // When appComponent is null nothing is injected, and userSessionTracker stays
        // uninitialized; the email-failure path of check needs it set.
        DiscipleApplication.appComponent?.inject(this)
    }

    @Inject
    lateinit var userSessionTracker: UserSessionTracker

    /**
     * Lets one object receive both failures instead of two separate lambdas; only the
     * listener-based factories use it.
     */
    interface PermissionFailed {
        fun onFailedSubscription()
        fun onFailedEmail()
    }

    companion object {
        /**
         * Email is passed as already confirmed, so only this post's subscription status decides
         * the result; user is not read.
         */
        fun premiumItem(post: SubscriberOnly, user: User, onFailedListener: PermissionFailed,
                        subscriptionStatusManager: SubscriptionStatusManager): Permission =
                Permission(
                        subscriptionStatusManager.isSubscribed(post),
                        true,
                        onFailedSubscription = { onFailedListener.onFailedSubscription() },
                        onFailedEmail = { onFailedListener.onFailedEmail() })

        /**
         * Same decision as the listener overload, but a subscription failure opens the
         * subscription dialog on the given activity and the email callback does nothing.
         */
        fun premiumItem(post: SubscriberOnly, user: User,
                        activity: FragmentActivity, subscriptionManager: SubscriptionManager,
                        subscriptionStatusManager: SubscriptionStatusManager): Permission =
                Permission(
                        subscriptionStatusManager.isSubscribed(post),
                        true,
                        onFailedSubscription = { SubscriptionDialog.show(activity, subscriptionManager) },
                        onFailedEmail = { })

        /**
         * Both flags are read here, so a later check reflects the state at construction time, not
         * at call time.
         */
        fun subscribedAndConfirmedItem(user: User, configuration: Configuration,
                                       subscriberOnly: SubscriberOnly, onFailedListener: PermissionFailed,
                                       subscriptionStatusManager: SubscriptionStatusManager): Permission =
                Permission(
                        subscriptionStatusManager.isSubscribed(subscriberOnly),
                        user.checkEmailConfirmed(configuration),
                        onFailedSubscription = { onFailedListener.onFailedSubscription() },
                        onFailedEmail = { onFailedListener.onFailedEmail() })

        /**
         * Subscription is fixed to allowed, so check can fail only on email, which shows the
         * confirmation dialog for the user's email address.
         */
        fun confirmed(user: User, configuration: Configuration, activity: FragmentActivity): Permission =
                Permission(
                        true,
                        user.checkEmailConfirmed(configuration),
                        onFailedSubscription = { },
                        onFailedEmail = { EmailConfirmationDialog.show(activity, user.email) })

        /**
         * Uses the no-argument isSubscribed, so the result does not depend on any particular item.
         */
        fun subscribed(user: User, activity: FragmentActivity, subscriptionManager: SubscriptionManager,
                       subscriptionStatusManager: SubscriptionStatusManager): Permission =
                Permission(
                        subscriptionStatusManager.isSubscribed(),
                        true,
                        onFailedSubscription = { SubscriptionDialog.show(activity, subscriptionManager) },
                        onFailedEmail = { })
    }

    /**
     * Check if permissions are all granted. Returns true if so; otherwise calls the relevant
     * failure action when callListeners is set and returns false.
     */
    @JvmOverloads fun check(callListeners: Boolean = true): Boolean {
        // With both flags false, only onFailedSubscription runs and the tracker is not notified.
        return if (isAllowed) {
            if (isEmailConfirmed) {
                return true
            }
                // With callListeners false this branch is a pure query, touching neither the
                // callback nor the tracker.
                if (callListeners) {
                    onFailedEmail()
                    // Notified after every email-failure callback, whatever that callback actually
                    // did.
                    userSessionTracker.notifyEmailConfirmationDialogSpawned()
                }
                return false
        } else {
            if (callListeners) {
                onFailedSubscription()
            }
            return false
        }
    }
}
