/*
 * A parcelable fallback notification whose deep link resolves its path to a UiSection and launches
 * it. Segment 1 is read as a type and segment 2 as an id. A numeric id with a known type builds
 * the matching detail section. Otherwise the UiSectionManager list is searched by type name, with
 * the landing section as the last resort.
 */
package uk.co.valroro.deeplink.push

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.deeplink.DeepLinkHelper
import uk.co.valroro.helpers.navmenu.UiSection
import uk.co.valroro.helpers.navmenu.UiSectionArchiveFolder
import uk.co.valroro.helpers.navmenu.UiSectionEvent
import uk.co.valroro.helpers.navmenu.UiSectionMusicAlbumActivity
import uk.co.valroro.helpers.navmenu.UiSectionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * Any other notification: a message and maybe a path. Opening it shows the event, archive folder or music album the path names ("/events/{id}", "/archive_folders/{id}", "/music_albums/{id}"), else the section whose type the path names, else the landing section.
 */
class GenericPn(message: String?, path: String?, reducedApi: Long?) : BasePn(message, path, reducedApi), Parcelable {

    override fun executeDeepLink(activity: FragmentActivity, uiSectionManager: UiSectionManager,
                                 subscriptionStatusManager: SubscriptionStatusManager): Boolean {
        // A missing or non-numeric id becomes null, which sends even "/events/abc" to the name
        // lookup rather than to an event.
        val id = getPathSegment(2)?.toLongOrNull()
        val type = getPathSegment(1)
        // Examples: "/events/7" gives UiSectionEvent(7), and "/live" gives the listed section
        // whose type name is live. An empty path, as SimplePnParser passes, has no segment 1 and
        // ends on the landing section.
        val section: UiSection = when {
            id != null && type == "events" -> UiSectionEvent(id)
            id != null && type == "archive_folders" -> UiSectionArchiveFolder(id)
            id != null && type == "music_albums" -> UiSectionMusicAlbumActivity(id)
            else -> uiSectionManager.getList().firstOrNull { it.uiSectionType.name == type }
                    ?: uiSectionManager.getLandingSection()
        }
        // Launches whichever section was chosen; this method never reports failure.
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
        val CREATOR: Parcelable.Creator<GenericPn> = object : Parcelable.Creator<GenericPn> {
            override fun createFromParcel(source: Parcel): GenericPn = GenericPn(source)
            override fun newArray(size: Int): Array<GenericPn?> = arrayOfNulls(size)
        }
    }
}
