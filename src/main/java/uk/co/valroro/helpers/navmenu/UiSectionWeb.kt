/*
 * Describes a navigation section that shows a web page in DetailFragment, with options for
 * buttons, zoom, sharing, external links and a loading indicator. On launch the URL is resolved
 * into finalUrl: overrideUrl's result is used when it is non-empty, and url otherwise. getBundle
 * then passes finalUrl and the options to DetailFragment.createBundle. Only the constructor
 * arguments are parceled, so finalUrl and shareTitle are not kept.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.Fragment
import uk.co.valroro.fragment.auth.DetailFragment

open class UiSectionWeb(uiSectionType: UiSectionType, title: String = "", val url: String?, val showButtons: Boolean, val allowZoom: Boolean, val allowSharing: Boolean, val externalLinksInBrowser : Boolean = false, val showLoading: Boolean = true) : UiSectionFragment(uiSectionType, DetailFragment::class.java, title), Parcelable {

    var finalUrl: String? = ""
    var shareTitle: String? = null

    override fun launch(activity: Activity) {
        // For example, if overrideUrl returns null or "", finalUrl falls back to url. getBundle
        // reads finalUrl, so it is resolved before super.launch runs.
        finalUrl = overrideUrl(activity)

        if (finalUrl.isNullOrEmpty()) {
            finalUrl = url
        }
        super.launch(activity)
    }

    override fun addToBackstack(prevFragment: Fragment?, fragment: Fragment): Boolean {
        return true
    }

    override fun getBundle(): Bundle = DetailFragment.createBundle(finalUrl ?: "", showButtons, allowZoom, allowSharing, externalLinksInBrowser, showLoading, shareTitle)

    /**
     * The default empty string means no override, so url is used; subclasses may work out a URL
     * from the context instead.
     */
    open fun overrideUrl(context: Context): String? = ""

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uiSectionType.ordinal)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeInt((if (showButtons) 1 else 0))
        dest.writeInt((if (allowZoom) 1 else 0))
        dest.writeInt((if (allowSharing) 1 else 0))
        dest.writeInt((if (externalLinksInBrowser) 1 else 0))
        dest.writeInt((if (showLoading) 1 else 0))
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<UiSectionWeb> = object : Parcelable.Creator<UiSectionWeb> {
            override fun createFromParcel(source: Parcel): UiSectionWeb = UiSectionWeb(source)
            override fun newArray(size: Int): Array<UiSectionWeb?> = arrayOfNulls(size)
        }
    }

    /**
     * The type is restored by its ordinal, so reordering the UiSectionType entries between writing
     * and reading changes which type comes back.
     */
    constructor(source: Parcel) : this(UiSectionType.values()[source.readInt()], source.readString(), source.readString(), 1 == source.readInt(), 1 == source.readInt(), 1 == source.readInt(), 1 == source.readInt(), 1 == source.readInt())
}
