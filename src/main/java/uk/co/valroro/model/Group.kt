package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A wall that users can join. A group made from a key alone, such as a hashtag wall, is named by
 * its key and shown in the classic layout, with no other data.
 */
class Group(
        val key: String?,
        val name: String? = key,
        val description: String? = null,
        val image: PostImage? = null,
        var membershipStatus: UserMembership? = null,
        val membershipType: MembershipType? = null,
        val layout: Layout? = Layout.CLASSIC,
        val hottestFilterEnabled: Boolean = false,
        val postingPermission: PostingPermission? = null,
        val userRole: UserRole? = null
) : Parcelable {

    /**
     * Fields are read back in exactly the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readParcelable<PostImage>(PostImage::class.java.classLoader),
            source.readSerializable() as UserMembership?,
            source.readSerializable() as MembershipType?,
            source.readSerializable() as Layout?,
            1 == source.readInt(),
            source.readSerializable() as PostingPermission?,
            source.readSerializable() as UserRole?
    )

    /**
     * A mandatory group without a description has no info screen to show.
     */
    fun canShowGroupInfo(): Boolean = membershipType != MembershipType.MANDATORY || !description.isNullOrEmpty()

    fun getPrefferedImageUrl(width: Int): String? = image?.getPrefferedImageUrl(width.toFloat())

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeString(name)
        writeString(description)
        writeParcelable(image, 0)
        writeSerializable(membershipStatus)
        writeSerializable(membershipType)
        writeSerializable(layout)
        writeInt(if (hottestFilterEnabled) 1 else 0)
        writeSerializable(postingPermission)
        writeSerializable(userRole)
    }

    override fun describeContents() = 0

    override fun toString(): String = "Group(key=$key, name=$name, membershipStatus=$membershipStatus, membershipType=$membershipType)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Group> = object : Parcelable.Creator<Group> {
            override fun createFromParcel(source: Parcel): Group = Group(source)
            override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
        }
    }
}
