/*
 * Parcels a sticker's id and optional image. The Parcel constructor reads them in the order
 * writeToParcel writes them.
 */
package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable

data class Sticker(val id: String, val png: PostImage?) : Parcelable {

    /**
     * The id must not be null: the !! throws if the parcel holds a null string.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readParcelable<PostImage>(PostImage::class.java.classLoader)
    )

    /**
     * Null when the sticker has no png.
     */
    fun imageVersions(): ImageVersions? = png?.versions

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(png, 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sticker> = object : Parcelable.Creator<Sticker> {
            override fun createFromParcel(source: Parcel): Sticker = Sticker(source)
            override fun newArray(size: Int): Array<Sticker?> = arrayOfNulls(size)
        }
    }
}
