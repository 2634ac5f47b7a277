/*
 * Bundles a post id, comment request and asset type; toString prints all three.
 */
package uk.co.valroro.api

import uk.co.valroro.api.request.CreateCommentRequest

class CreateCommentParams(val postId: Long, val request: CreateCommentRequest, val type: AssetType) {
    override fun toString() = "CreateCommentParams{postId=$postId, request=$request, commentType=$type}"
}
