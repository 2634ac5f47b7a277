/*
 * Wraps one asset: its id and its comment and like counts.
 */
package uk.co.valroro.model

class ArticleAsset(val asset: Asset) {

    class Asset(val id: Long, val commentsCount: Int, val likesCount: Int)
}
