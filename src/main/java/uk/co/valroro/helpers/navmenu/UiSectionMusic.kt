/*
 * Defines the music navigation section, which opens MusicPagerActivity with an optional title and
 * landing flag, and carries both across a Parcel.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.activity.MusicPagerActivity

class UiSectionMusic(title: String = "", isLanding: Boolean = false) : UiSectionActivity(UiSection.UiSectionType.music, MusicPagerActivity::class.java, title, isLanding), Parcelable {

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<UiSectionMusic> = object : Parcelable.Creator<UiSectionMusic> {
            override fun createFromParcel(source: Parcel): UiSectionMusic = UiSectionMusic(source)
            override fun newArray(size: Int): Array<UiSectionMusic?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them: the title, then the landing flag as an
     * int, where 1 means true and any other value false.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(title)
            // The flag goes in as 1 or 0 to match the 1 == check in the parcel constructor.
            writeInt((if (isLanding()) 1 else 0))
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
