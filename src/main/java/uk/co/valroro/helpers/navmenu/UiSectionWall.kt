/*
 * Describes a navigation section that opens the wall activity for an optional group key, with
 * intent extras built by WallActivity.getBundle. There are two launch paths: launchWithFlags
 * starts the wall with no transition animation, and launchAnimated slides it in and sets the
 * animate-back-button extra. groupKey, isLanding, isArtistDefault and isHashtag survive parceling
 * as one string and three 0/1 ints, and the parcel constructor reads them back in that order.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.activity.StartupActivity
import uk.co.valroro.fragment.WallFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.ui.wall.WallActivity

public class UiSectionWall(val groupKey: String?, isLanding: Boolean = false, val isArtistDefault: Boolean = false, title: String = "", val isHashtag: Boolean = false) : UiSectionActivity(UiSectionType.wall, WallActivity::class.java, title, isLanding), Parcelable {

    override fun launchWithFlags(activity: Activity, flags: Array<Int>) {
        val intent = Intent(activity, clazz)
        getBundle()?.let { intent.putExtras(it) }
        // When the wall is started from the startup activity, the show-landing-on-back-button
        // extra is set to true.
        if (activity is StartupActivity) {
            intent.putExtra(WallActivity.ARG_SHOW_LANDING_ON_BACK_BUTTON, true)
        }
        // The section's flags are added only when the current activity is not already the target
        // class.
        if (activity.javaClass != clazz) {
            intent.addFlags(this.flags)
        }
        activity.startActivity(intent)
        // Passing zero for both animation resources turns off the transition animation.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * Activity may be null; then nothing starts.
     */
    fun launchAnimated(activity: Activity?) {
        DebugLog.logTag("starting...")
        val intent = Intent(activity ?: return, clazz)
        getBundle()?.let { intent.putExtras(it) }
        intent.putExtra(WallFragment.ANIMATE_BACK_BUTTON, true)
        intent.addFlags(flags)
        activity?.startActivity(intent)
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.fadeout_1)
    }

    override fun getBundle(): Bundle? {
        return WallActivity.getBundle(groupKey, isHashtag, true)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(groupKey)
        // Each boolean is stored as 1 or 0, and the reader treats only 1 as true.
        dest.writeInt((if (isLanding) 1 else 0))
        dest.writeInt((if (isArtistDefault) 1 else 0))
        dest.writeInt((if (isHashtag) 1 else 0))
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<UiSectionWall> = object : Parcelable.Creator<UiSectionWall> {
            override fun createFromParcel(source: Parcel): UiSectionWall = UiSectionWall(source)
            override fun newArray(size: Int): Array<UiSectionWall?> = arrayOfNulls(size)
        }
    }

    /**
     * Field order must match writeToParcel: groupKey, isLanding, isArtistDefault, isHashtag. Title
     * is not written, so it comes back as "".
     */
    constructor(source: Parcel) : this(source.readString(), 1 == source.readInt(), 1 == source.readInt(), "", 1 == source.readInt())
}
