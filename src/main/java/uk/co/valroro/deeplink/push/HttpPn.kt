/*
 * A parcelable notification whose path is a web address. It opens the page as an in-app web
 * section, offering sharing only when isShareable is set.
 */
package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.deeplink.DeepLinkHelper
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.helpers.navmenu.UiSectionWeb
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * A web address; opening it shows the page in the app, with sharing when the link allows it.
 */
class HttpPn(val isShareable: Boolean, message: String?, path: String?, reducedApi: Long?) : BasePn(message, path, reducedApi), Parcelable {

    override fun executeDeepLink(activity: FragmentActivity, uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean {
        // path is passed as the page to load. The empty string and the two fixed flags are the
        // same for every push; only isShareable varies.
        DeepLinkHelper.launchSection(activity, UiSectionWeb(UiSection.UiSectionType.web, "", path, true, false, isShareable))
        return true
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // isShareable goes first, as 1 or 0, ahead of BasePn's three fields. The Parcel
        // constructor must read in the same order, or every field shifts.
        dest?.writeInt(if (isShareable) 1 else 0)
        dest?.writeString(message)
        dest?.writeString(path)
        dest?.writeValue(reducedApi)
    }

    /**
     * Any stored value other than 1 reads back as not shareable.
     */
    constructor(source: Parcel) : this(1 == source.readInt(), source.readString(), source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HttpPn> = object : Parcelable.Creator<HttpPn> {
            override fun createFromParcel(source: Parcel): HttpPn = HttpPn(source)
            override fun newArray(size: Int): Array<HttpPn?> = arrayOfNulls(size)
        }
    }
}
