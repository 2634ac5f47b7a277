/*
 * Article section that carries an asset id into ArticleCommentsActivity. getBundle builds the
 * extras from the id, and the parent's createIntent puts them on the intent. A null title is
 * stored as an empty string.
 */
package uk.co.valroro.helpers.navmenu

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import uk.co.valroro.ui.article.comments.ArticleCommentsActivity

/**
 * An article of the archive, by its asset id: opens the article's screen with its likes and
 * comments.
 */
class UiSectionArticle(val assetId: Long, title: String?)
    : UiSectionActivity(UiSection.UiSectionType.article, ArticleCommentsActivity::class.java, title ?: ""), Parcelable {

    override fun getBundle(): Bundle = ArticleCommentsActivity.getBundle(assetId)

    /**
     * Written as asset id then title, the order the Parcel constructor reads them. Landing and
     * intent flags aren't written, so they come back as their defaults.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(assetId)
        dest.writeString(getTitle())
    }

    override fun describeContents() = 0

    constructor(source: Parcel) : this(source.readLong(), source.readString())

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiSectionArticle> = object : Parcelable.Creator<UiSectionArticle> {
            override fun createFromParcel(source: Parcel): UiSectionArticle = UiSectionArticle(source)
            override fun newArray(size: Int): Array<UiSectionArticle?> = arrayOfNulls(size)
        }
    }
}
