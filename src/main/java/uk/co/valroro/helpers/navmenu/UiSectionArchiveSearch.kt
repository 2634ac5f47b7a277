/*
 * Describes a navigation-menu section that opens SearchActivityArchive, passing it the search
 * arguments from BaseArchiveItemsFragment. It holds no state of its own and can be passed through
 * a Parcel.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.activity.SearchActivityArchive
import uk.co.valroro.fragment.BaseArchiveItemsFragment

class UiSectionArchiveSearch : UiSectionActivity, Parcelable {

    constructor() : super(UiSectionType.archiveSearch, SearchActivityArchive::class.java) {

    }

    /**
     * The arguments are made fresh on each call rather than stored, so nothing about them has to
     * survive parceling.
     */
    override fun getBundle(): Bundle {
        return BaseArchiveItemsFragment.newSearchArguments()
    }

    constructor(source : Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * Nothing is written because the section has no fields, and the Parcel constructor reads
     * nothing, so the two stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    //The Parcel.Creator interface specifies how to actually create an instance of the object from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionArchiveSearch> = object : Parcelable.Creator<UiSectionArchiveSearch> {
            override fun createFromParcel(source: Parcel): UiSectionArchiveSearch = UiSectionArchiveSearch( source )
            override fun newArray(size: Int): Array<UiSectionArchiveSearch?> = arrayOfNulls(size)
        }
    }


}
