/*
 * Describes a navigation section that shows a fragment of a given class in the activity's
 * R.id.container, and can be written to and rebuilt from a Parcel. launch creates the fragment,
 * attaches the inherited bundle as its arguments, decides whether the previous fragment stays
 * reachable through the back stack, and passes the work to UiSectionLauncherFragment.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.joyundiluted.R
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

open class UiSectionFragment(type: UiSection.UiSectionType,
                             val fragmentClass: Class<out Fragment>,
                             title: String = "",
                             isLanding: Boolean = false)
    : UiSection(type, title, isLanding), Parcelable {

    override fun launch(activity: Activity) {
        val fragment = fragmentClass.newInstance()
        // When bundle is null the new fragment gets no arguments.
        bundle?.let(fragment::setArguments)

        val appFragment = (activity as FragmentActivity).supportFragmentManager.findFragmentById(R.id.container)
        // Landing sections never go on the back stack, and the hook is not even called for them;
        // otherwise the open hook decides, and by default it returns false.
        val addToBackstack = !isLanding && addToBackstack(appFragment, fragment)

        UiSectionLauncherFragment(fragment, clearBackstack = false, addToBackstack = addToBackstack).launch(activity)
    }

    open fun addToBackstack(prevFragment: Fragment?, fragment: Fragment): Boolean {
        return false
    }

    /**
     * Writes the type ordinal, the fragment class, the title, then the landing flag as 1 or 0; the
     * Parcel constructor reads them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uiSectionType.ordinal)
        dest.writeSerializable(fragmentClass)
        dest.writeString(getTitle())
        dest.writeInt(if (isLanding()) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<UiSectionFragment?> = object : Parcelable.Creator<UiSectionFragment?> {
            override fun createFromParcel(source: Parcel): UiSectionFragment? {
                return UiSectionFragment(source)
            }

            override fun newArray(size: Int): Array<UiSectionFragment?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * The type is stored by ordinal, so reordering UiSectionType entries would change which type a
     * stored number maps to.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Parcel) : this(
            UiSectionType.values()[source.readInt()],
            source.readSerializable() as Class<out Fragment>,
            source.readString(),
            1 == source.readInt()
    )
}
