/*
 * Archive section that checks the subscription first. launch asks the injected
 * SubscriptionStatusManager, then either opens ArchiveFolderActivity through the parent's intent
 * or hands over to a UiSectionNoSubscription section. The manager is injected in init, which runs
 * for both constructors. An instance rebuilt from a parcel therefore gets the manager back without
 * it ever being written.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import javax.inject.Inject
import uk.co.valroro.activity.ArchiveFolderActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * The whole archive at once; subscribers only, others are offered a subscription.
 */
class UiSectionArchiveAllContent(title: String = "", isLanding: Boolean = false)
    : UiSectionActivity(UiSection.UiSectionType.archiveAllContent, ArchiveFolderActivity::class.java, title, isLanding), Parcelable {

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    override fun launch(activity: Activity) {
        if (subscriptionStatusManager.isSubscribed()) super.launch(activity)
        else UiSectionNoSubscription().launch(activity)
    }

    /**
     * Only the title and landing flag are written. The type, activity class and intent flags come
     * back from the primary constructor's fixed arguments and defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(getTitle())
        dest.writeInt(if (isLanding()) 1 else 0)
    }

    override fun describeContents() = 0

    constructor(source: Parcel) : this(source.readString(), 1 == source.readInt())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionArchiveAllContent> = object : Parcelable.Creator<UiSectionArchiveAllContent> {
            override fun createFromParcel(source: Parcel): UiSectionArchiveAllContent = UiSectionArchiveAllContent(source)
            override fun newArray(size: Int): Array<UiSectionArchiveAllContent?> = arrayOfNulls(size)
        }
    }
}
