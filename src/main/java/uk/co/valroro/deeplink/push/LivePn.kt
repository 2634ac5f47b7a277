/*
 * A parcelable notification for the live stream. Its deep link opens the live section, but only if
 * UiSectionManager returns one for the live type.
 */
package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.deeplink.DeepLinkHelper
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * The artist is live ("/live"); opening it shows the live stream section.
 */
class LivePn(message: String?, path: String?, reducedApi: Long?) : BasePn(message, path, reducedApi), Parcelable {

    override fun executeDeepLink(activity: FragmentActivity, uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean {
        // When there is no live section, returns false without launching anything, so the caller
        // learns that the link led nowhere.
        val section = uiSectionManager.getUiSection(UiSection.UiSectionType.live) ?: return false
        DeepLinkHelper.launchSection(activity, section)
        return true
    }

    /**
     * Reads message, path, then the nullable reducedApi, in the order BasePn.writeToParcel writes
     * them.
     */
    constructor(source: Parcel) : this(source.readString(), source.readString(), source.readValue(Long::class.java.classLoader) as Long?)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LivePn> = object : Parcelable.Creator<LivePn> {
            override fun createFromParcel(source: Parcel): LivePn = LivePn(source)
            override fun newArray(size: Int): Array<LivePn?> = arrayOfNulls(size)
        }
    }
}
