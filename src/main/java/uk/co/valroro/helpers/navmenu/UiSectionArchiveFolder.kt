/*
 * A navigation menu entry that opens an archive folder identified by id. Each launch fetches the
 * folder on a background thread and checks whether the subscription allows access. It then either
 * starts the archive folder activity on the UI thread or hands off to the no-subscription section.
 * Parceling keeps only id and isLanding, so a rebuilt instance must launch again to refetch the
 * folder.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uk.co.valroro.activity.ArchiveFolderActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ArchiveItemsFragment
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.ArchiveFolder
import uk.co.valroro.subscription.SubscriptionStatusManager

class UiSectionArchiveFolder(val id: Long, isLanding: Boolean = false) : UiSectionActivity (UiSection.UiSectionType.archiveFolder, ArchiveFolderActivity::class.java, "", isLanding), Parcelable {

    /**
     * Set only by launch or launchAndFinish on a background thread; while null, getBundle returns
     * an empty bundle.
     */
    var archiveFolder: ArchiveFolder? = null
    @Inject lateinit var discipleApi: DiscipleApi
    @Inject lateinit var subscriptionStatusManager: SubscriptionStatusManager

    init {
        // The Parcel constructor delegates to the primary one, so rebuilt instances are injected
        // here too.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun getBundle(): Bundle
        {
            val bundle = Bundle()

            if (archiveFolder != null) {
                bundle.putInt(ArchiveItemsFragment.ARG_ARCHIVE_VIEW_KEY, archiveFolder!!.archiveView.ordinal)
                // The object slot is written as null, so the folder key is the only one carrying
                // archive data.
                bundle.putParcelable(ArchiveItemsFragment.ARG_ARCHIVE_OBJECT_KEY, null)
                bundle.putParcelable(ArchiveItemsFragment.ARG_ARCHIVE_FOLDER_KEY, archiveFolder)
                bundle.putBoolean(ArchiveItemsFragment.ARG_SHOW_ACTION_BAR_KEY, false)
            }

            return bundle
        }

    /**
     * The flags are ignored; this behaves exactly like launch.
     */
    override fun launchWithFlags(activity: Activity, flags: Array<Int>) {
        launch(activity)
    }

    override fun launch(activity: Activity) {

        doAsync {
            // archiveFolder is assigned before the UI-thread step, so getBundle sees the fetched
            // folder when the section starts.
            archiveFolder = discipleApi.getArchiveFolder(id.toString()).folder as ArchiveFolder

            if (archiveFolder != null) {
                if (subscriptionStatusManager.canAccess(archiveFolder!!))
                    doAsync {
                        // The nested doAsync block does no work of its own; it only posts
                        // super.launch to the UI thread.
                        uiThread {
                            super.launch(activity)
                        }
                    }
                else {
                    DebugLog.logTag("User is not allowed to see this folder: $archiveFolder")
                    uiThread { UiSectionNoSubscription().launch(activity) }
                }
            }
        }




    }

    override fun launchAndFinish(activity: Activity) {
        doAsync {
            archiveFolder = discipleApi.getArchiveFolder(id.toString()).folder as ArchiveFolder

            if (archiveFolder != null) {
                if (subscriptionStatusManager.canAccess(archiveFolder!!)) {
                    doAsync {
                        uiThread {
                            super.launch(activity)
                            // The current activity is finished after the new one starts, and
                            // overridePendingTransition(0, 0) turns off the transition animation.
                            activity.finish()
                            activity.overridePendingTransition(0, 0)
                        }
                    }


                } else {
                    DebugLog.logTag("User is not allowed to see this folder: $archiveFolder")
                    uiThread { UiSectionNoSubscription().launchAndFinish(activity) }
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // isLanding is stored as 1 or 0, and the Parcel constructor reads it back as 1 == value,
        // after the long id, in the same order.
        dest.writeInt((if (isLanding) 1 else 0))
    }

    constructor(source: Parcel) : this(source.readLong(),
            1 == source.readInt())

    companion object {

        // Android uses this creator to rebuild instances from a Parcel through the secondary
        // constructor.
        @JvmField val CREATOR: Parcelable.Creator<UiSectionArchiveFolder> = object : Parcelable.Creator<UiSectionArchiveFolder> {
            override fun createFromParcel(source: Parcel): UiSectionArchiveFolder {
                return UiSectionArchiveFolder(source)
            }

            override fun newArray(size: Int): Array<UiSectionArchiveFolder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
