/*
 * Wraps a PostImage as an adapter list element.
 */
package uk.co.valroro.adapter

import uk.co.valroro.model.PostImage

class PostElementImage(val image: PostImage)
