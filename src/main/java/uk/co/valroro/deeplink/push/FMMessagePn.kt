/*
 * Represents a push notification about a message in one conversation, carrying the conversation id
 * plus the counts, text, path and optional Long passed to NotificationCountPn. canHandle hands it
 * to live observers: the conversation loader reloads that conversation, and the message holder
 * receives the notification itself. executeDeepLink opens either the friends section or the chat
 * screen for a conversation named in the path. The Parcelable members write and read the seven
 * fields in one fixed order, so instances can be rebuilt from a Parcel.
 */
package uk.co.valroro.deeplink.push

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.activity.FmActivity
import uk.co.valroro.application.ConversationMessagesLoader
import uk.co.valroro.deeplink.DeepLinkHelper
import uk.co.valroro.navigation.SocialNavigationProvider as FeatureListHandler
import uk.co.valroro.fragment.FmChatFragment
import uk.co.valroro.helpers.navmenu.UiSectionFriends
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.realtime.NotificationCountHolder as FmNotificationCountSubject
import uk.co.valroro.realtime.PushNotificationHolder as FmNotificationMsgSubject
import uk.co.valroro.subscription.SubscriptionStatusManager

class FMMessagePn(val conversationId: String,
                  unreadMessages: Int,
                  pendingFriendRequests: Int,
                  totalCount: Int,
                  message: String,
                  path: String,
                  reducedApi: Long?) : NotificationCountPn(unreadMessages, pendingFriendRequests, totalCount, message, path, reducedApi), Parcelable {

    override fun canHandle(
            fmConversationSubject: ConversationMessagesLoader,
            fmNotificationCountSubject: FmNotificationCountSubject,
            fmNotificationMsgSubject: FmNotificationMsgSubject,
            featureListHandler: FeatureListHandler
    ): Boolean {

        // The parent's return value is discarded, and only the two checks below decide the result.
        super.canHandle(fmConversationSubject, fmNotificationCountSubject, fmNotificationMsgSubject, featureListHandler)

        var isHandled = false;
        // conversationId must parse as a Long; otherwise toLong throws NumberFormatException
        // before either observer check runs.
        if (fmConversationSubject.hasObserversFor(conversationId.toLong())) {
            fmConversationSubject.loadConversation(conversationId);
            isHandled = true;
        }

        if (fmNotificationMsgSubject.hasObservers()) {
            fmNotificationMsgSubject.publish(this);
            isHandled = true;
        }
        // This is false only when neither the conversation loader nor the message holder has
        // observers.
        return isHandled
    }

    override fun executeDeepLink(
            activity: FragmentActivity,
            uiSectionManager : UiSectionManager,
            subscriptionStatusManager: SubscriptionStatusManager): Boolean {

        val conversationIdStr: String? = getPathSegment(2);
        // For example, a null or empty segment opens the friends section with an empty string and
        // zero, while a segment of "42" opens FmActivity with chat arguments for conversation 42.
        if (conversationIdStr.isNullOrEmpty()) {
            val uiSection = UiSectionFriends("", 0)
            DeepLinkHelper.launchSection(activity, uiSection)
        } else {

            val conversationId = conversationIdStr!!.toLong();
            DebugLog.logTag("deeplink, conversationId: " + conversationId)
            val intent = Intent(activity, FmActivity::class.java)
            intent.putExtras(FmChatFragment.createArguments(conversationId))
            activity.startActivity(intent)

        }
        return true
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FMMessagePn> = object : Parcelable.Creator<FMMessagePn> {
            override fun createFromParcel(source: Parcel): FMMessagePn = FMMessagePn(source)
            override fun newArray(size: Int): Array<FMMessagePn?> = arrayOfNulls(size)
        }
    }

    /**
     * The fields are read in exactly the order writeToParcel writes them, so changing one side
     * alone misaligns every later field.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(conversationId)
        dest?.writeInt(unreadMessages)
        dest?.writeInt(pendingFriendRequests)
        dest?.writeInt(totalCount)
        dest?.writeString(message)
        dest?.writeString(path)
        // writeValue keeps a null reducedApi distinguishable, which matches readValue in the
        // Parcel constructor.
        dest?.writeValue(reducedApi)
    }
}
