/*
 * Describes the friends section, which opens FmActivity with pager arguments built from tabId, and
 * can be stored as a Parcel holding the title, the tab id and the landing flag.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.activity.FmActivity
import uk.co.valroro.fragment.FmPagerFragment

class UiSectionFriends(title: String = "", val tabId: Int = 0, isLanding: Boolean = false)
    : UiSectionActivity(UiSection.UiSectionType.friends, FmActivity::class.java, title, isLanding), Parcelable {

    /**
     * The bundle is rebuilt from tabId on each call instead of being kept as a field.
     */
    override fun getBundle(): Bundle {
        return FmPagerFragment.createArguments(tabId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The section type and activity class are not written because the primary constructor fixes
     * them, and the field order must match the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(getTitle())
        dest.writeInt(tabId)
        dest.writeInt(if (isLanding()) 1 else 0)
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<UiSectionFriends?> = object : Parcelable.Creator<UiSectionFriends?> {
            override fun createFromParcel(source: Parcel): UiSectionFriends? {
                return UiSectionFriends(source)
            }

            override fun newArray(size: Int): Array<UiSectionFriends?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the title, the tab id and the landing flag in the order writeToParcel wrote them.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readInt(),
            1 == source.readInt()
    )
}
