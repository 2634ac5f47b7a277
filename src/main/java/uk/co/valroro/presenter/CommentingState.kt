package uk.co.valroro.presenter

import android.os.Parcel
import android.os.Parcelable

/**
 * What the commenting bar shows: nothing open, the text and media entry, or the sticker picker.
 */
enum class CommentingState : Parcelable {
    CLOSED, TEXT_MEDIA, STICKERS;

    /**
     * Text entry closes with the keyboard; the sticker picker stays.
     */
    fun onKeyboardHidden(): CommentingState = if (this == TEXT_MEDIA) CLOSED else this

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(ordinal)

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentingState> = object : Parcelable.Creator<CommentingState> {
            override fun createFromParcel(source: Parcel): CommentingState = values()[source.readInt()]
            override fun newArray(size: Int): Array<CommentingState?> = arrayOfNulls(size)
        }
    }
}
