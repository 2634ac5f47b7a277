/*
 * One hashtag search result: its text, a count and an optional thumbnail.
 */
package uk.co.valroro.model

data class HashtagSearchItem(val text: String?, val count: Int, val thumbnailUrl: String? = null)
