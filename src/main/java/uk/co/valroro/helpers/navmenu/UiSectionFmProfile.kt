/*
 * Profile section that opens through AppNavigator rather than an intent. It passes only the user
 * id, which is its only state and the only value parcelled.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import uk.co.valroro.helpers.AppNavigator

/**
 * Opens another user's friends-and-messages profile.
 */
class UiSectionFmProfile(val userId: Long) : UiSection(UiSection.UiSectionType.fmProfile), Parcelable {

    /**
     * AppNavigator needs a FragmentActivity, so from any other activity launch does nothing. Flags
     * given to launchWithFlags are ignored, since the inherited version just calls launch.
     */
    override fun launch(activity: Activity) {
        if (activity is FragmentActivity) AppNavigator(activity).startFmProfile(userId)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(userId)

    override fun describeContents() = 0

    constructor(source: Parcel) : this(source.readLong())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionFmProfile> = object : Parcelable.Creator<UiSectionFmProfile> {
            override fun createFromParcel(source: Parcel): UiSectionFmProfile = UiSectionFmProfile(source)
            override fun newArray(size: Int): Array<UiSectionFmProfile?> = arrayOfNulls(size)
        }
    }
}
