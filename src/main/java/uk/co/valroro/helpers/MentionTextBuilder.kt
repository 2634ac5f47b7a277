/*
 * Marks each occurrence of a mention or hashtag in the text with a ClickableSpan in the given
 * colour and without underline. The text itself is never changed, so the positions found in it
 * stay valid while spans are added.
 */
package uk.co.valroro.helpers

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import uk.co.valroro.model.Hashtag
import uk.co.valroro.model.Mention

/**
 * A post's text with its mentions ("@name") and hashtags ("#tag") coloured and clickable.
 */
class MentionTextBuilder(text: String?) : SpannableStringBuilder(text ?: "") {

    fun interface MentionClickListener {
        fun onMentionClick(userId: Long)
    }

    fun addMentions(mentions: List<Mention>?, listener: MentionClickListener, colour: Int) {
        // Longest names first: once "@Ann Lee" is marked, "@Ann" at the same place overlaps that
        // span and is skipped, so the longer name keeps it.
        mentions?.sortedByDescending { it.displayName?.length ?: 0 }?.forEach { mention ->
            val name = mention.displayName ?: return@forEach
            markAll("@$name", colour) { listener.onMentionClick(mention.userId) }
        }
    }

    fun addHashtags(hashtags: List<Hashtag>?, listener: DiscipleSpannableString.HashTagClickListener, colour: Int) {
        hashtags?.forEach { hashtag ->
            val text = hashtag.text?.removePrefix("#") ?: return@forEach
            markAll("#$text", colour) { listener.onClickHashtag("#$text") }
        }
    }

    private fun markAll(token: String, colour: Int, onClick: () -> Unit) {
        val content = toString()
        var start = content.indexOf(token)
        while (start >= 0) {
            val next = content.getOrNull(start + token.length)
            // A match counts only when no letter, digit or underscore follows it, so "#tag" skips
            // "#tags" and "#tag_x". It also counts only where no clickable span exists yet.
            if ((next == null || !(next.isLetterOrDigit() || next == '_')) && getSpans(start, start + token.length, ClickableSpan::class.java).isEmpty()) setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = colour
                    ds.isUnderlineText = false
                }
            }, start, start + token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = content.indexOf(token, start + token.length)
        }
    }
}
