/*
 * Stands for a navigation section of unknown type: launching it only writes a debug log line and
 * opens nothing. It holds no state, so parceling writes nothing and restoring builds a fresh
 * instance.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.logging.DebugLog

class UiSectionUnknown : UiSection, Parcelable {

    constructor(): super(UiSectionType.unknown)

    override fun launch(activity: Activity) {
        DebugLog.logTag("Trying to launch unknown item... ignoring " + uiSectionType)
    }

    /**
     * Reads nothing from the parcel, which matches the empty writeToParcel.
     */
    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<UiSectionUnknown> = object : Parcelable.Creator<UiSectionUnknown> {
            override fun createFromParcel(source: Parcel): UiSectionUnknown = UiSectionUnknown(source)
            override fun newArray(size: Int): Array<UiSectionUnknown?> = arrayOfNulls(size)
        }
    }
}
