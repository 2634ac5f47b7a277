package uk.co.valroro.fragment

import uk.co.valroro.api.service.UploadedAttachment

/**
 * A comment as typed: its text, the attachment already uploaded, if any, and the ids of the users
 * it mentions.
 */
data class PostCommentData(val text: CharSequence?, val attachment: UploadedAttachment?, val mentions: List<Long>)
