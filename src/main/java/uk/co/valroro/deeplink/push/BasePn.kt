package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.application.ConversationMessagesLoader
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.navigation.SocialNavigationProvider
import uk.co.valroro.realtime.NotificationCountHolder
import uk.co.valroro.realtime.PushNotificationHolder
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * A push notification or deep link, parsed by a PnParser: the text to show, the path it points
 * at, and until when the app should keep its API use low.
 */
abstract class BasePn(val message: String?, val path: String?, val reducedApi: Long?) : Parcelable {

    /**
     * Segment of the path, counted as in PnParser.getParamFromPath: for "/posts/42" 1 is "posts"
     * and 2 is "42".
     */
    fun getPathSegment(position: Int): String? {
        val segments = path?.split('/') ?: return null
        return if (segments.size > position) segments[position] else null
    }

    /**
     * Offers the notification to a screen that is showing; true when one took it, so no system
     * notification is needed.
     */
    open fun canHandle(fmConversationSubject: ConversationMessagesLoader,
                       fmNotificationCountSubject: NotificationCountHolder,
                       fmNotificationMsgSubject: PushNotificationHolder,
                       featureListHandler: SocialNavigationProvider): Boolean {
        if (fmNotificationMsgSubject.hasObservers()) {
            fmNotificationMsgSubject.publish(this)
            return true
        }
        return false
    }

    /**
     * Opens the screen the notification points at; false when there is none.
     */
    abstract fun executeDeepLink(activity: FragmentActivity,
                                 uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean

    fun open(activity: FragmentActivity, uiSectionManager: UiSectionManager, subscriptionStatusManager: SubscriptionStatusManager): Boolean =
            executeDeepLink(activity, uiSectionManager, subscriptionStatusManager)

    override fun describeContents() = 0

    // Subclasses with fields of their own write them as well.
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(message)
        dest?.writeString(path)
        dest?.writeValue(reducedApi)
    }

    override fun toString() = "${javaClass.simpleName}(message=$message, path=$path)"
}
