package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uk.co.valroro.activity.MusicTrackActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.MusicTracksFragment
import uk.co.valroro.model.ArchiveItem

/**
 * Section that opens MusicTrackActivity for one album. It works like UiSectionMusicAlbum but
 * starts an activity.
 */
class UiSectionMusicAlbumActivity : UiSectionActivity, Parcelable {

    // An album given directly has no id; -1 keeps launch from fetching it again
    constructor(album: ArchiveItem, isLanding: Boolean = false) : this(-1, isLanding) {
        albumIn = album
    }

    constructor(id: Long, isLanding: Boolean = false) : super(UiSectionType.music, MusicTrackActivity::class.java,
            "", isLanding) {
        this.id = id
        // Injection runs in this constructor, which every other constructor calls, so discipleApi
        // is always set.
        DiscipleApplication.getAppComponent().inject(this)
    }

    /**
     * Reads the long id, then the 1 or 0 flag, then the album, which may be null, in the order
     * writeToParcel writes them.
     */
    constructor(source: Parcel) : this(source.readLong(), source.readInt() == 1) {
        albumIn = source.readValue(ArchiveItem::class.java.classLoader) as? ArchiveItem
    }

    val id: Long
    var albumIn: ArchiveItem? = null
    @Inject
    lateinit var discipleApi: DiscipleApi

    override fun launch(activity: Activity) {
        doAsync {
            // Load the album in the background when only its id is known
            if (id >= 0 && albumIn == null) {
                albumIn = discipleApi.getMusicAlbum(id)?.albumData
            }
            // The parent launch runs on the UI thread only after the fetch has finished, so
            // getBundle sees the loaded album.
            uiThread {
                super<UiSectionActivity>.launch(activity)
            }
        }

    }

    /**
     * The flags are ignored, and launching goes through the same background-load path as launch.
     */
    override fun launchWithFlags(activity: Activity, flags: Array<Int>) {
       launch(activity)
    }

    override fun getBundle(): Bundle {
        return MusicTracksFragment.getBundle(albumIn)
    }

    /**
     * The id, isLanding and the album are stored. The Parcel constructor reads them back in the
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(if (isLanding) 1 else 0)
        dest.writeValue(albumIn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionMusicAlbumActivity> = object : Parcelable.Creator<UiSectionMusicAlbumActivity> {
            override fun createFromParcel(source: Parcel): UiSectionMusicAlbumActivity {
                return UiSectionMusicAlbumActivity(source)
            }

            override fun newArray(size: Int): Array<UiSectionMusicAlbumActivity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
