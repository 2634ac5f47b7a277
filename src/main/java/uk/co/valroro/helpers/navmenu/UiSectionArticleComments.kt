/*
 * Comments section for one article asset. getBundle turns assetId into ArticleCommentsActivity's
 * extras, which the parent's createIntent adds to the intent. The title stays empty and landing
 * stays false, because only the type and class are passed to the parent.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.ui.article.comments.ArticleCommentsActivity

/**
 * Opens the comments of an article asset.
 */
class UiSectionArticleComments(val assetId: Long)
    : UiSectionActivity(UiSection.UiSectionType.articleComments, ArticleCommentsActivity::class.java), Parcelable {

    override fun getBundle(): Bundle = ArticleCommentsActivity.getBundle(assetId)

    /**
     * The asset id is the only state written. The Parcel constructor reads it back, and everything
     * else comes from defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(assetId)

    override fun describeContents() = 0

    constructor(source: Parcel) : this(source.readLong())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionArticleComments> = object : Parcelable.Creator<UiSectionArticleComments> {
            override fun createFromParcel(source: Parcel): UiSectionArticleComments = UiSectionArticleComments(source)
            override fun newArray(size: Int): Array<UiSectionArticleComments?> = arrayOfNulls(size)
        }
    }
}
