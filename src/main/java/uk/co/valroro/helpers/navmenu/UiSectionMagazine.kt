/*
 * Defines the magazine navigation section, fixed to the magazine type, MagazineFragment, an empty
 * title and the landing flag set, and makes it Parcelable.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.fragment.MagazineFragment

class UiSectionMagazine() : UiSectionFragment(UiSection.UiSectionType.magazine, MagazineFragment::class.java, "", true), Parcelable {

    /**
     * Nothing is written to the parcel, so the source is ignored and the no-argument constructor
     * rebuilds the same fixed state.
     */
    constructor(source: Parcel) : this()

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<UiSectionMagazine> = object : Parcelable.Creator<UiSectionMagazine> {
            override fun createFromParcel(source: Parcel): UiSectionMagazine = UiSectionMagazine(source)
            override fun newArray(size: Int): Array<UiSectionMagazine?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }
}
