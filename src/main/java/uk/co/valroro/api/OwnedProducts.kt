/*
 * Holds the products the account owns, survives Android parcelling, and decides whether a sticker
 * pack or archive item may be used. Ownership checks match product names, then fall back to
 * PurchaseFlow's purchase record.
 */
package uk.co.valroro.api

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import kotlin.jvm.JvmField
import uk.co.valroro.iap.PurchaseFlow
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.StickerPack

data class OwnedProducts(private var products: List<OwnedProduct>?): Parcelable {

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeTypedList(products)
    }

    override fun describeContents() = 0

    /**
     * A null list reads as empty, so names and contains never see null.
     */
    fun getProducts(): List<OwnedProduct> = products ?: emptyList()

    fun names(): List<String> = getProducts().map { it.name }

    fun contains(productName: String): Boolean = names().contains(productName)

    fun canUse(stickerPack: StickerPack): Boolean {
        // Free packs are always usable; premium ones need their product here or a purchase known
        // to PurchaseFlow.
        return !stickerPack.isPremium || contains(stickerPack.productName) || PurchaseFlow.isPurchased(stickerPack.productName)
    }

    fun canUse(archiveItem: ArchiveItem): Boolean {
        DebugLog.logTriple(this, archiveItem, archiveItem.productName)
        // A null or empty product name needs no purchase, so the item is usable.
        return if (TextUtils.isEmpty(archiveItem.productName)) true
        else {
            val productName = archiveItem.productName
            val purchased = contains(productName) || PurchaseFlow.isPurchased(productName)
            purchased
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OwnedProducts> = object : Parcelable.Creator<OwnedProducts> {
            override fun createFromParcel(source: Parcel): OwnedProducts {
                return OwnedProducts(source)
            }
            override fun newArray(size: Int): Array<OwnedProducts?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Rebuilds the list with OwnedProduct.CREATOR in the order writeToParcel wrote it, so both
     * must stay in step.
     */
    constructor(parcelIn: Parcel) : this(ArrayList<OwnedProduct>().apply {
        parcelIn.readTypedList(this, OwnedProduct.CREATOR)
    })
}
