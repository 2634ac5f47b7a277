package uk.co.valroro.helpers.navmenu

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.MusicTracksFragment
import uk.co.valroro.model.ArchiveItem

/**
 * Nav menu section that shows one music album's tracks in MusicTracksFragment. It can be built
 * from a loaded album or from an album id.
 */
class UiSectionMusicAlbum : UiSectionFragment, Parcelable {

    // An album given directly has no id; -1 keeps launch from fetching it again
    constructor(album: ArchiveItem, isLanding: Boolean = false) : this(-1, isLanding) {
        albumIn = album
    }

    constructor(id: Long, isLanding: Boolean = false) : super(UiSectionType.music, MusicTracksFragment::class.java,
            "", isLanding) {
        this.id = id
        // Injection runs here, so discipleApi is also set when the object is built from a parcel
        // or from an album.
        DiscipleApplication.getAppComponent().inject(this)
    }

    @Inject
    lateinit var discipleApi: DiscipleApi

    val id: Long
    var albumIn: ArchiveItem? = null

    /**
     * Reads the values in the order writeToParcel writes them: the id as a long, then isLanding as
     * 1 or 0, then the album, which may be null.
     */
    constructor(source: Parcel) : this(source.readLong() , source.readInt() == 1) {
        albumIn = source.readValue(ArchiveItem::class.java.classLoader) as? ArchiveItem
    }

    override fun launch(activity: Activity) {
        doAsync {
            // Load the album in the background when only its id is known
            if (id >= 0 && albumIn == null) {
                // If the call returns null, albumIn stays null and the fragment bundle is built
                // from null.
                albumIn = discipleApi.getMusicAlbum(id)?.albumData
            }
            // The parent launch runs on the UI thread only after the fetch step has finished, so
            // getBundle sees the loaded album.
            uiThread {
                super<UiSectionFragment>.launch(activity)
            }
        }
    }

    override fun getBundle(): Bundle {
        return MusicTracksFragment.getBundle(albumIn)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The id, isLanding and the album are written. The order must match the Parcel constructor.
        dest.writeLong(id)
        dest.writeInt(if (isLanding) 1 else 0)
        dest.writeValue(albumIn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionMusicAlbum> = object : Parcelable.Creator<UiSectionMusicAlbum> {
            override fun createFromParcel(source: Parcel): UiSectionMusicAlbum {
                return UiSectionMusicAlbum(source)
            }

            override fun newArray(size: Int): Array<UiSectionMusicAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
