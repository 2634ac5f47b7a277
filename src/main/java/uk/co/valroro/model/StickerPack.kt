/*
 * Immutable sticker pack model that Gson can fill from JSON, with product_name mapped onto a
 * nullable field, and that Android can pass through a Parcel. The Parcel constructor reads fields
 * in the same order writeToParcel writes them, stickers prefixed by their count, and CREATOR sends
 * unparceling to that constructor.
 */
package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StickerPack(
    val id: Long,
    val title: String,
    val description: String,
    val status: String,
    val thumbnail: Sticker,
    @SerializedName("product_name") private val productNameOrNull: String?,
    val stickers: Array<Sticker>
) : Parcelable {

    /**
     * Reordering these reads or the writes breaks the other side; a null for any non-null field
     * throws here.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readParcelable<Sticker>(Sticker::class.java.classLoader)!!,
        source.readString(),
        Array(source.readInt()) { source.readParcelable<Sticker>(Sticker::class.java.classLoader)!! }
    )

    /**
     * Any status other than exactly "free" counts as premium.
     */
    val isPremium: Boolean
        get() = status != "free"


    /**
     * A missing product_name reads as an empty string.
     */
    val productName: String
        get() = productNameOrNull ?: ""

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeLong(id)
        dest?.writeString(title)
        dest?.writeString(description)
        dest?.writeString(status)
        dest?.writeParcelable(thumbnail, 0)
        dest?.writeString(productNameOrNull)
        dest?.writeInt(stickers.size)
        // Each sticker follows the count written above, matching the sized Array read in the
        // constructor.
        stickers.forEach { dest?.writeParcelable(it, 0) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StickerPack> = object : Parcelable.Creator<StickerPack> {
            override fun createFromParcel(source: Parcel): StickerPack = StickerPack(source)
            override fun newArray(size: Int): Array<StickerPack?> = arrayOfNulls(size)
        }
    }
}
