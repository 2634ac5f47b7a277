package uk.co.valroro.adapter

import uk.co.valroro.model.PostImage

/**
 * The top element of a post in the immersive wall: its text and picture, whether the user may see
 * the content, and whether it is a video.
 */
class PostElementHeader(val text: String?, var image: PostImage?, val unLocked: Boolean, val hasVideo: Boolean)
