package uk.co.valroro.atmention

import android.widget.EditText

/**
 * A mention or hashtag being typed: its text with the delimiter, where it starts, and whether it
 * goes on from one already searched for (it holds a space), so the open chooser is kept.
 */
class AtMentionSearch(private val value: String, private val start: Int, private val existing: Boolean) {

    fun isExisting(): Boolean = existing

    /**
     * What to search for: the text after the delimiter.
     */
    fun text(): String = value.drop(1).trim()

    /**
     * Replaces the typed text with the chosen suggestion, delimiter first, and a space after it.
     */
    fun insertInto(editText: EditText, selected: Suggestion) {
        val editable = editText.text
        val end = Math.min(start + value.length, editable.length)
        val replacement = value.first() + selected.text + " "
        editable.replace(start, end, replacement)
        editText.setSelection(Math.min(start + replacement.length, editable.length))
    }

    override fun toString() = "AtMentionSearch($value at $start)"
}

/**
 * A person (by user id) or a hashtag offered by the chooser.
 */
class Suggestion(val id: Long, val text: String)
