/*
 * Menu section that opens ProfileActivity through the UiSectionActivity base, passing an empty
 * string as its third argument. It has no state of its own, so its parcel form is empty and the
 * parcel constructor only calls the no-argument one.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import uk.co.valroro.ui.profile.ProfileActivity

class UiSectionProfile() : UiSectionActivity(UiSection.UiSectionType.profile, ProfileActivity::class.java, "") , Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    constructor(source: Parcel) : this()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionProfile> = object : Parcelable.Creator<UiSectionProfile> {
            override fun createFromParcel(source: Parcel): UiSectionProfile = UiSectionProfile(source)
            override fun newArray(size: Int): Array<UiSectionProfile?> = arrayOfNulls(size)
        }
    }
}
