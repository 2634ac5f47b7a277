package uk.co.valroro.ui.article

import android.content.res.Resources

/**
 * Turns counts into the texts the screens show for them, such as "3 likes", from plural
 * resources.
 */
class ArticlePresenter(private val resources: Resources) {

    fun getQuantityString(pluralRes: Int, count: Int): String = resources.getQuantityString(pluralRes, count, count)

    fun formatQuantity(pluralRes: Int, count: Int): String = getQuantityString(pluralRes, count)

    fun getPlural(pluralRes: Int, count: Int): String = getQuantityString(pluralRes, count)

    /**
     * A count of zero shows the plain label instead, such as "Like".
     */
    fun getPluralText(pluralRes: Int, count: Int, zeroLabelRes: Int): String =
            if (count == 0) resources.getString(zeroLabelRes) else getQuantityString(pluralRes, count)
}
