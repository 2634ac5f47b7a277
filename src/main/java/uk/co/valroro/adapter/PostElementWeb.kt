package uk.co.valroro.adapter

/**
 * A post's link as an element of the immersive wall.
 */
class PostElementWeb(val url: String?, val shareable: Boolean, val postId: String, val sponsored: Boolean)
