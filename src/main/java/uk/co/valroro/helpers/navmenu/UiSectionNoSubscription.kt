/*
 * Menu section that, when launched, shows the subscription dialog if the host activity is a
 * FragmentActivity; for any other activity, launch does nothing. It holds no state of its own.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import kotlin.jvm.JvmField
import uk.co.valroro.dialog.SubscriptionDialog

class UiSectionNoSubscription() : UiSection(UiSection.UiSectionType.noSubscription), Parcelable {

    override fun launch(activity: Activity) {
        if (activity is FragmentActivity) SubscriptionDialog.show(activity, null)
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    /**
     * Reads nothing from the parcel, matching the empty writeToParcel, so a recreated instance is
     * the same as a newly built one.
     */
    constructor(source: Parcel) : this()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionNoSubscription> = object : Parcelable.Creator<UiSectionNoSubscription> {
            override fun createFromParcel(source: Parcel): UiSectionNoSubscription = UiSectionNoSubscription(source)
            override fun newArray(size: Int): Array<UiSectionNoSubscription?> = arrayOfNulls(size)
        }
    }
}
