package uk.co.valroro.helpers

/**
 * Post text with clickable mentions and hashtags.
 */
interface DiscipleSpannableString {

    interface HashTagClickListener {
        fun onClickHashtag(hashtag: String)
    }
}
