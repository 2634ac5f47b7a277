package uk.co.valroro.giphy

import android.os.Parcel

/**
 * One rendition of a GIF: its address and width in pixels.
 */
class ImageInfo(val url: String, val width: Int = 0) {

    constructor(source: Parcel) : this(source.readString() ?: "", source.readInt())

    fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(width)
    }
}
