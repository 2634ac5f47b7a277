package uk.co.valroro.model

/**
 * The hashtags the user follows.
 */
class HashTagFollowingResponse(val hashtags: MutableList<HashtagSearchItem>?)
