package uk.co.valroro.atmention

import com.trello.rxlifecycle.components.support.RxFragment

/**
 * The chooser shown under the text while a mention or hashtag is typed.
 */
abstract class AtMentionFragment : RxFragment() {

    /**
     * Searches for text and returns where the user's choice is reported.
     */
    abstract fun forItem(text: String, postId: Long): SelectionListener

    class SelectionListener {
        private var callback: ((Suggestion) -> Unit)? = null

        fun onSelected(callback: (Suggestion) -> Unit) {
            this.callback = callback
        }

        fun select(suggestion: Suggestion) {
            callback?.invoke(suggestion)
        }
    }
}
