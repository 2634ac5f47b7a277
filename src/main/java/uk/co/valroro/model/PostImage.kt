/*
 * Holds a post's image data, which is either a set of sized versions or a nested PostImage, and
 * can be passed through an Android Parcel. Display and URL calls hand off to ImageVersions or to
 * the nested image. Calls that use the !! operator throw NullPointerException when versions is
 * null. The Parcel constructor must read fields in exactly the order writeToParcel writes them, or
 * every later field gets the wrong value.
 */
package uk.co.valroro.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import org.joda.time.DateTime
import uk.co.valroro.image.ImageStyle

class PostImage(
        val id: Long = 0,
        val hidePublishedDate : Boolean = false,
        val versions: ImageVersions? = null,
        val fileUrl: String? = null,
        val duration: Int? = null,
        val image: PostImage? = null,
        val title: String? = null,
        val summary: String? = null,
        val publishedAt: DateTime? = null,
        val displayUrl: String? = null,
        val checkForAd: Boolean = false
) : Parcelable {
    /**
     * Throws NullPointerException when versions is null, even if a nested image is set.
     */
    val aspectRatio: Float
        get() = versions!!.aspectRatio

    /**
     * Booleans come back from 1/0 ints. duration uses readValue, so null survives the round trip.
     * The nested image is read through this same CREATOR, so a chain of nested images is rebuilt
     * in full.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            1 == source.readInt(),
            source.readParcelable<ImageVersions>(ImageVersions::class.java.classLoader),
            source.readString(),
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readParcelable<PostImage>(PostImage::class.java.classLoader),
            source.readString(),
            source.readString(),
            source.readSerializable() as DateTime?,
            source.readString(),
            1 == source.readInt()
    )

    /**
     * A nested image wins over versions and gives back its displayUrl, whatever heightPx is. The result
     * is null when neither image nor versions is set.
     */
    fun getPrefferedImageUrl(heightPx: Float): String? {
        if (this.image != null) {
            return this.image.displayUrl
        }

        if (this.versions != null) {
            val prefferedVersion = this.versions.getPreferredVersion(heightPx)
            return prefferedVersion.url
        }
        return null
    }

    /**
     * Here versions wins over the nested image, which is the reverse of getPrefferedImageUrl. If
     * both are null, nothing is drawn. A nested image may call display on its own nested image in
     * turn.
     */
    fun display(imageView: ImageView, heightPx: Float) {
        if (this.versions != null) {
            this.versions.display(imageView, heightPx)
        } else if (this.image != null) {
            this.image.display(imageView, heightPx)
        }
    }

    /**
     * There is no fallback to the nested image, so a PostImage that has only image set draws
     * nothing here.
     */
    fun displayThumbnail(imageView: ImageView, heightPx: Float) {
        if (this.versions != null) {
            this.versions.displayThumbnail(imageView, heightPx)
        }
    }

    /**
     * Uses the view's current height. Before layout that height is 0, so 0f is passed on.
     */
    fun display(image: ImageView) {
        this.display(image, image.height.toFloat())
    }

    /**
     * Draws nothing when versions is null, even if a nested image exists.
     */
    fun displayRounded(image: ImageView) {
        if (this.versions != null) {
            this.versions.display(image, image.height.toFloat(), ImageStyle.ROUNDED_AVATAR)
        }
    }

    /**
     * Like the next three methods, this one needs versions to be set, or it throws
     * NullPointerException.
     */
    fun displayFullWidth(imageView: ImageView, adjustSize: Boolean) {
        this.versions!!.displayFullWidth(imageView, adjustSize)
    }

    fun getPreferredVersionUrl(heightPx: Float): String? {
        return this.versions!!.getPreferredVersionUrl(heightPx)
    }

    /**
     * Falls back to the context-based preferred version when the 1920-high portrait is missing.
     */
    fun getPortrait_h1920(context: Context): ImageVersion {
        return this.versions!!.portrait_h1920 ?: getPreferredVersion(context)
    }

    fun getPreferredVersion(context: Context): ImageVersion {
        return this.versions!!.getPreferredVersion(context)
    }

    /**
     * The order of writes here must match the order of reads in the Parcel constructor. Nested
     * parcelables are written with flags 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeInt((if (hidePublishedDate) 1 else 0))
        writeParcelable(versions, 0)
        writeString(fileUrl)
        writeValue(duration)
        writeParcelable(image, 0)
        writeString(title)
        writeString(summary)
        writeSerializable(publishedAt)
        writeString(displayUrl)
        writeInt(if (checkForAd) 1 else 0)
    }

    // hidePublishedDate is left out of toString, equals and hashCode
    override fun toString(): String {
        return "PostImage(id=" + id + ", versions=" + versions + ", fileUrl=" + fileUrl + ", duration=" + duration +
                ", image=" + image + ", title=" + title + ", summary=" + summary + ", publishedAt=" + publishedAt +
                ", displayUrl=" + displayUrl + ", checkForAd=" + checkForAd + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PostImage) return false
        if (id != other.id) return false
        if (versions != other.versions) return false
        if (fileUrl != other.fileUrl) return false
        if (duration != other.duration) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (summary != other.summary) return false
        if (publishedAt != other.publishedAt) return false
        if (displayUrl != other.displayUrl) return false
        return checkForAd == other.checkForAd
    }

    /**
     * Uses the usual 31-multiplier fold over the same fields that equals compares. duration is
     * used as its own hash, and a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (versions?.hashCode() ?: 0)
        result = 31 * result + (fileUrl?.hashCode() ?: 0)
        result = 31 * result + (duration ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (publishedAt?.hashCode() ?: 0)
        result = 31 * result + (displayUrl?.hashCode() ?: 0)
        result = 31 * result + checkForAd.hashCode()
        return result
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostImage> = object : Parcelable.Creator<PostImage> {
            override fun createFromParcel(source: Parcel): PostImage = uk.co.valroro.model.PostImage(source)
            override fun newArray(size: Int): Array<PostImage?> = arrayOfNulls(size)
        }
    }
}
