/*
 * Describes a navigation-menu section that shows EventPagerFragment and carries a title and a
 * landing flag, both of which round-trip through a Parcel. A fragment shown through this section
 * is always put on the back stack.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.Fragment
import uk.co.valroro.fragment.EventPagerFragment

class UiSectionEvents : UiSectionFragment, Parcelable {

    constructor(title: String = "", isLanding : Boolean = false) : super(UiSectionType.events, EventPagerFragment::class.java, title, isLanding)

    /**
     * Returns true whatever the previous and new fragments are, including when there is no
     * previous one.
     */
    override fun addToBackstack(prevFragment: Fragment?, fragment: Fragment): Boolean {
        return true;
    }


    /**
     * Reads the title first and then the flag, in the order writeToParcel writes them. Any int
     * other than 1 gives isLanding false.
     */
    constructor(source : Parcel) : this(source.readString(), 1==source.readInt()) {
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title);
        dest.writeInt( if(isLanding) 1 else 0);
    }

    //The Parcel.Creator interface specifies how to actually create an instance of the object from a Parcel.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionEvents> = object : Parcelable.Creator<UiSectionEvents> {
            override fun createFromParcel(source: Parcel): UiSectionEvents = UiSectionEvents( source )
            override fun newArray(size: Int): Array<UiSectionEvents?> = arrayOfNulls(size)
        }
    }

}
