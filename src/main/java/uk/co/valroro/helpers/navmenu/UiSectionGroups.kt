/*
 * Home section shown as GroupDashboardFragment. Its arguments are whatever bundle was last passed
 * to setInternalBundle, and null until then. That bundle is parcelled with the section, so it
 * survives the section being passed between screens.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.ui.groupdashboard.GroupDashboardFragment

/**
 * The "home" section: the dashboard of the user's groups, shown in the main container. A deep
 * link's extras can be handed on to it through setInternalBundle.
 */
class UiSectionGroups(title: String = "", isLanding: Boolean = false)
    : UiSectionFragment(UiSection.UiSectionType.groups, GroupDashboardFragment::class.java, title, isLanding), Parcelable {

    private var internalBundle: Bundle? = null

    fun setInternalBundle(bundle: Bundle?) {
        internalBundle = bundle
    }

    /**
     * Replaces the base class's null, so the dashboard receives the handed-on extras.
     */
    override fun getBundle(): Bundle? = internalBundle

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(getTitle())
        dest.writeInt(if (isLanding()) 1 else 0)
        dest.writeBundle(internalBundle)
    }

    override fun describeContents() = 0

    /**
     * The primary constructor runs first with the title and landing flag, then the bundle is read
     * last, matching writeToParcel's order. Reading with this class's loader lets values inside
     * the bundle be rebuilt.
     */
    constructor(source: Parcel) : this(source.readString(), 1 == source.readInt()) {
        internalBundle = source.readBundle(javaClass.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionGroups> = object : Parcelable.Creator<UiSectionGroups> {
            override fun createFromParcel(source: Parcel): UiSectionGroups = UiSectionGroups(source)
            override fun newArray(size: Int): Array<UiSectionGroups?> = arrayOfNulls(size)
        }
    }
}
