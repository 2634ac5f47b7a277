/*
 * Holds one result's id and three image variants, written to a Parcel in a fixed order: id,
 * low-res still, low-res, high-res. The Parcel constructor reads them back in that same order, so
 * it and writeToParcel must change together.
 */
package uk.co.valroro.giphy

import android.os.Parcel
import android.os.Parcelable

open class GifSet(val id: String, val loResStill: ImageInfo, val loRes: ImageInfo, val hiRes: ImageInfo) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GifSet> {
            override fun createFromParcel(source: Parcel): GifSet {
                return GifSet(source)
            }

            override fun newArray(size: Int): Array<GifSet?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each variant is built through GifSize, so missing data gives an empty URL and zero width
         * rather than null.
         */
        fun create(gif: GifResult) = GifSet(gif.id,
                GifSize.LO_RES_STILL.create(gif),
                GifSize.LO_RES.create(gif),
                GifSize.HI_RES.create(gif))
    }

    constructor(source: Parcel) : this(
            source.readString()!!,
            ImageInfo(source),
            ImageInfo(source),
            ImageInfo(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            loResStill.writeToParcel(this, flags)
            loRes.writeToParcel(this, flags)
            hiRes.writeToParcel(this, flags)
        }
    }
}
