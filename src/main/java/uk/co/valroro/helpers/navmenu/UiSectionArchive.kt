/*
 * A navigation-menu section that opens the archive folder activity after resolving which folder it
 * should start on. Both launch paths look up a tagged root folder on a background thread when a
 * key is set and no item is held yet, fill in uiSectionArchive, and then start the activity on the
 * UI thread. getBundle hands the view, folder and section to the fragment. Only the four
 * constructor values go into a parcel, so an unparcelled copy has no archiveItem and default view.
 */
package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import uk.co.valroro.activity.ArchiveFolderActivity
import uk.co.valroro.api.service.ArchiveFolderService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ArchiveView
import uk.co.valroro.fragment.BaseArchiveItemsFragment
import uk.co.valroro.model.ArchiveItem

class UiSectionArchive(val jsonKeyName: String = "", title: String = "", isLanding: Boolean = false, val fullImage: String? = "")
    : UiSectionActivity(UiSection.UiSectionType.archive, ArchiveFolderActivity::class.java, title, isLanding), Parcelable {

    lateinit var archiveFolderService : ArchiveFolderService
    var archiveView : ArchiveView = ArchiveView.FOLDERS
    var archiveItem : ArchiveItem? = null
    var uiSectionArchive : UiSectionArchive? = null

    init {
        // Runs for every constructor, including the parcel one, so the lateinit
        // archiveFolderService must be filled here before launch reads it.
        DiscipleApplication.appComponent.inject(this)
    }

    /**
     * Delegates with an empty key, so launch never looks up a root and keeps the given item.
     */
    constructor(archiveView : ArchiveView, archiveItem: ArchiveItem, uiSectionArchive : UiSectionArchive) : this() {
        this.archiveItem = archiveItem
        this.archiveView = archiveView
        this.uiSectionArchive = uiSectionArchive
    }

    /**
     * The flags are ignored and this behaves exactly like launch.
     */
    override fun launchWithFlags(activity: Activity, flags: Array<Int>) = launch(activity)

    override fun launch(activity: Activity) {

        // The tagged root folder is fetched in the background before the activity is started
        doAsync {
            // Skipped when the key is empty or an item is already held, so a relaunch reuses the
            // first lookup.
            if (jsonKeyName.isNotEmpty() && archiveItem == null) {
                archiveItem = archiveFolderService.getTaggedRoot(jsonKeyName)
            }

            // With no parent given, the bundle carries this section itself.
            if(uiSectionArchive == null)
                uiSectionArchive = this@UiSectionArchive

            uiThread {
                super.launch(activity)
            }
        }
    }

    override fun launchAndFinish(activity: Activity) {

        doAsync {
            if(jsonKeyName.isNotEmpty() && archiveItem == null)
                archiveItem = archiveFolderService.getTaggedRoot(jsonKeyName)

            if(uiSectionArchive == null)
                uiSectionArchive = this@UiSectionArchive

            uiThread {
                super.launch(activity)
                activity.finish()
                // Zero resources turn off the transition animation for the finishing activity.
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    override fun getBundle(): Bundle {
        val bundle = Bundle()

        // An item's own view wins and is written back to the field, so later calls keep it.
        archiveItem?.let {
            it.archiveView?.let {
                archiveView = it
            }
        }

        // Stored as the ordinal, so the reader maps it back by enum order; reordering ArchiveView
        // changes the meaning.
        bundle.putInt(BaseArchiveItemsFragment.ARG_ARCHIVE_VIEW_KEY, archiveView.ordinal)
        bundle.putParcelable(BaseArchiveItemsFragment.ARG_ARCHIVE_FOLDER_KEY, archiveItem)
        bundle.putParcelable(BaseArchiveItemsFragment.ARG_ARCHIVE_OBJECT_KEY, uiSectionArchive)

        return bundle
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(jsonKeyName)
        dest.writeString(title)
        // Read back with 1 == readInt in the parcel constructor; writes and reads must stay in the
        // same order.
        dest.writeInt(if (isLanding) 1 else 0)
        dest.writeString(fullImage)
    }

    override fun describeContents() = 0

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            source.readString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionArchive> = object : Parcelable.Creator<UiSectionArchive> {
            override fun createFromParcel(source: Parcel): UiSectionArchive = UiSectionArchive(source)
            override fun newArray(size: Int): Array<UiSectionArchive?> = arrayOfNulls(size)
        }
    }
}
