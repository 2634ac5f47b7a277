/*
 * Holds the hashtag results of a search as a non-null list.
 */
package uk.co.valroro.model

class HashtagSearchResponse(val hashtags: List<HashtagSearchItem>)
