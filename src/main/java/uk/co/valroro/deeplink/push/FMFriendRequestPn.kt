/*
 * A parcelable friend-request notification. Its deep link always opens the friends section on the
 * friend requests tab, whatever its path. It travels as a Parcel through CREATOR and the Parcel
 * constructor.
 */
package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.deeplink.DeepLinkHelper
import uk.co.valroro.helpers.navmenu.UiSectionFriends
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

// FmPagerFragment shows messages, friends and friend requests, in that order.
private const val FRIEND_REQUESTS_TAB = 2

/**
 * A friend request ("/friend_requests"); opening it shows the friend requests tab.
 */
class FMFriendRequestPn(message: String?, path: String?, reducedApi: Long?) : BasePn(message, path, reducedApi), Parcelable {

    override fun executeDeepLink(activity: FragmentActivity, uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean {
        // Nothing can fail here, so the method always reports that it handled the link.
        DeepLinkHelper.launchSection(activity, UiSectionFriends("", FRIEND_REQUESTS_TAB))
        return true
    }

    /**
     * Reads in the order BasePn.writeToParcel writes: message, path, then reducedApi. reducedApi
     * was written with writeValue, so a null Long comes back as null.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readValue(Long::class.java.classLoader) as Long?)

    companion object {
        // @JvmField makes CREATOR a static field, which is where Parcelable lookup expects to find
        // it.
        @JvmField
        val CREATOR: Parcelable.Creator<FMFriendRequestPn> = object : Parcelable.Creator<FMFriendRequestPn> {
            override fun createFromParcel(source: Parcel): FMFriendRequestPn = FMFriendRequestPn(source)
            override fun newArray(size: Int): Array<FMFriendRequestPn?> = arrayOfNulls(size)
        }
    }
}
