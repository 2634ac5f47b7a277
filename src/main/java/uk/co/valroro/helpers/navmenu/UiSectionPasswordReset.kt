/*
 * Stateless section that starts PasswordresetActivity with an empty title and the default flags.
 * Nothing is written to the parcel, and CREATOR returns a new instance without reading it, so both
 * sides agree on zero fields.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.activity.PasswordresetActivity

/**
 * Opens the "forgot password" screen.
 */
class UiSectionPasswordReset : UiSectionActivity(UiSection.UiSectionType.passwordReset, PasswordresetActivity::class.java), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionPasswordReset> = object : Parcelable.Creator<UiSectionPasswordReset> {
            override fun createFromParcel(source: Parcel): UiSectionPasswordReset = UiSectionPasswordReset()
            override fun newArray(size: Int): Array<UiSectionPasswordReset?> = arrayOfNulls(size)
        }
    }
}
