/*
 * Wraps a PostVideo as an adapter list element.
 */
package uk.co.valroro.adapter

import uk.co.valroro.model.PostVideo

class PostElementVideo(val video: PostVideo)
