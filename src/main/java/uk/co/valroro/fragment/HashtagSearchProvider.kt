/*
 * Function object mapping a search to a hashtag suggestion-result fragment, ignoring the search
 * itself.
 */
package uk.co.valroro.fragment

import uk.co.valroro.atmention.AtMentionFragment
import uk.co.valroro.atmention.AtMentionSearch
import uk.co.valroro.atmention.SuggestionResult

object HashtagSearchProvider : (AtMentionSearch) -> AtMentionFragment {
  override operator fun invoke(hashtagSearch: AtMentionSearch): AtMentionFragment =
    SuggestionResult.builder().hashtags()
}
