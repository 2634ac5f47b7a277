/*
 * Lets a product name travel in an Intent or Bundle; the parcel holds only the name string,
 * written and read in that one slot.
 */
package uk.co.valroro.api

import android.os.Parcel
import android.os.Parcelable

/**
 * A product the account owns, by name.
 */
data class OwnedProduct(val name: String) : Parcelable {

    /**
     * The !! makes reading a parcel with a null string throw here instead of producing a product
     * without a name.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnedProduct> = object : Parcelable.Creator<OwnedProduct> {
            override fun createFromParcel(source: Parcel): OwnedProduct = OwnedProduct(source)
            // The returned array starts with every slot null.
            override fun newArray(size: Int): Array<OwnedProduct?> = arrayOfNulls(size)
        }
    }
}
