/*
 * Carries badge counts from a push: unread posts per wall, unread messages, pending friend
 * requests and a total. Its canHandle does not open a screen. It puts the counts into
 * NotificationCountHolder, where subscribers such as DeepLinkHandler's receive them, and reports
 * whether anyone is subscribed. executeDeepLink always returns false. The class is open and
 * parcelable, and it writes its own fields before BasePn's.
 */
package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.application.ConversationMessagesLoader
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.model.NotificationCountData
import uk.co.valroro.api.response.UnreadPostCounts
import uk.co.valroro.navigation.SocialNavigationProvider
import uk.co.valroro.realtime.NotificationCountHolder
import uk.co.valroro.realtime.PushNotificationHolder
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * New badge counts (unread messages, friend requests, unread posts per wall) with no screen to
 * open.
 */
open class NotificationCountPn(val unreadPostCounts: UnreadPostCounts?,
                               val unreadMessages: Int,
                               val pendingFriendRequests: Int,
                               val totalCount: Int,
                               message: String?,
                               path: String?,
                               reducedApi: Long?) : BasePn(message, path, reducedApi), Parcelable {

    /**
     * For callers without per-wall counts; it passes a new default UnreadPostCounts rather than
     * null.
     */
    constructor(unreadMessages: Int, pendingFriendRequests: Int, totalCount: Int, message: String?, path: String?, reducedApi: Long?)
            : this(UnreadPostCounts(), unreadMessages, pendingFriendRequests, totalCount, message, path, reducedApi)

    /**
     * Returns only unreadMessages, not totalCount.
     */
    fun getUnreadCount(): Int = unreadMessages

    /**
     * The counts go to the badges; the notification itself is only shown when nothing shows them.
     */
    override fun canHandle(fmConversationSubject: ConversationMessagesLoader,
                           fmNotificationCountSubject: NotificationCountHolder,
                           fmNotificationMsgSubject: PushNotificationHolder,
                           featureListHandler: SocialNavigationProvider): Boolean {
        // The holder is updated before the subscriber check, so it keeps the latest numbers even
        // when the push then becomes a system notification.
        fmNotificationCountSubject.updateCount(NotificationCountData(this))
        // True when at least one subscriber exists, in which case GcmReceiverNew posts nothing.
        // BasePn's check of the message holder is not made for this kind.
        return fmNotificationCountSubject.hasSubscribers()
    }

    /**
     * There is no screen to open, so callers are told that nothing was launched.
     */
    override fun executeDeepLink(activity: FragmentActivity, uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean = false

    /**
     * Order: unreadPostCounts, the three ints, then message, path and reducedApi. The Parcel
     * constructor must read in exactly this order.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeParcelable(unreadPostCounts, flags)
        dest?.writeInt(unreadMessages)
        dest?.writeInt(pendingFriendRequests)
        dest?.writeInt(totalCount)
        dest?.writeString(message)
        dest?.writeString(path)
        dest?.writeValue(reducedApi)
    }

    /**
     * readParcelable may give null, which the nullable unreadPostCounts accepts.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<UnreadPostCounts>(UnreadPostCounts::class.java.classLoader),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationCountPn> = object : Parcelable.Creator<NotificationCountPn> {
            override fun createFromParcel(source: Parcel): NotificationCountPn = NotificationCountPn(source)
            override fun newArray(size: Int): Array<NotificationCountPn?> = arrayOfNulls(size)
        }
    }
}
