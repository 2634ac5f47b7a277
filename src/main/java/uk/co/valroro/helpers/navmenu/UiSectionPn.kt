/*
 * Wraps a BasePn push payload as a menu section. Launching it passes the host activity and two
 * managers to the payload's open method. The managers are injected from
 * DiscipleApplication.appComponent in init, so that component must exist before any instance is
 * built, including one rebuilt from a parcel. Only the payload goes into the parcel, and the
 * managers are injected again when it is read back.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import javax.inject.Inject
import kotlin.jvm.JvmField
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.deeplink.push.BasePn
import uk.co.valroro.subscription.SubscriptionStatusManager

class UiSectionPn(private val pn: BasePn) : UiSection(UiSection.UiSectionType.pnSection), Parcelable {
    init {
        DiscipleApplication.appComponent.inject(this);
    }

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    @Inject
    lateinit var uiSectionManager: UiSectionManager

    override fun launch(activity: Activity) {
        // Launch does nothing unless the activity is a FragmentActivity.
        if (activity is FragmentActivity)
            pn.open(activity, uiSectionManager, subscriptionStatusManager)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(pn, 0)
    override fun describeContents() = 0

    /**
     * Reads back the single parcelable written by writeToParcel, using BasePn's class loader.
     */
    constructor(source: Parcel) : this(source.readParcelable<BasePn>(BasePn::class.java.classLoader))
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionPn> = object : Parcelable.Creator<UiSectionPn> {
            override fun createFromParcel(source: Parcel): UiSectionPn = UiSectionPn(source)
            override fun newArray(size: Int): Array<UiSectionPn?> = arrayOfNulls(size)
        }
    }
}
