/*
 * Opens a navigation section by starting one activity class. Both launch and launchWithFlags go
 * through createIntent, which sets the section's default intent flags and copies getBundle() into
 * the extras, so a subclass that only overrides getBundle still gets its arguments delivered. The
 * section travels between screens as a Parcelable: writeToParcel and the Parcel constructor must
 * keep the same field order, and a subclass that changes the fields replaces both, along with
 * CREATOR.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Section that starts the activity clazz with the section's bundle as extras.
 */
open class UiSectionActivity(type: UiSection.UiSectionType,
                             val clazz: Class<out Activity>,
                             title: String = "",
                             isLanding: Boolean = false,
                             val flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    : UiSection(type, title, isLanding), Parcelable {

    override fun launch(activity: Activity) {
        activity.startActivity(createIntent(activity))
    }

    /**
     * These flags are ORed on top of whatever createIntent set. Passing FLAG_ACTIVITY_NEW_TASK
     * from an activity of another class gives CLEAR_TOP, SINGLE_TOP and NEW_TASK together.
     */
    override fun launchWithFlags(activity: Activity, flags: Array<Int>) {
        val intent = createIntent(activity)
        flags.forEach { intent.addFlags(it) }
        activity.startActivity(intent)
    }

    fun createIntent(activity: Activity): Intent {
        val intent = Intent(activity, clazz)
        // As in UiSectionWall, the flags are added only when leaving another activity type.
        if (activity.javaClass != clazz) intent.addFlags(flags)
        // When getBundle returns null, as the base class does, the intent carries no extras.
        getBundle()?.let { intent.putExtras(it) }
        return intent
    }

    /**
     * Field order must match the Parcel constructor: type ordinal, activity class, title, landing
     * flag as 1 or 0, flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(uiSectionType.ordinal)
        dest.writeSerializable(clazz)
        dest.writeString(getTitle())
        dest.writeInt(if (isLanding()) 1 else 0)
        // this.flags holds the section's intent flags. The flags parameter holds the
        // parcel-writing flags and is not stored.
        dest.writeInt(this.flags)
    }

    override fun describeContents() = 0

    @Suppress("UNCHECKED_CAST")
    constructor(source: Parcel) : this(
            UiSection.UiSectionType.values()[source.readInt()],
            source.readSerializable() as Class<out Activity>,
            source.readString(),
            1 == source.readInt(),
            source.readInt()
    )

    companion object {
        // JvmField exposes CREATOR as a static field, which is where the Android framework looks
        // for it when unparcelling.
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionActivity> = object : Parcelable.Creator<UiSectionActivity> {
            override fun createFromParcel(source: Parcel): UiSectionActivity = UiSectionActivity(source)
            override fun newArray(size: Int): Array<UiSectionActivity?> = arrayOfNulls(size)
        }
    }
}
