/*
 * Function object mapping an at-mention search to a mentions suggestion-result fragment; the
 * search argument itself is not used.
 */
package uk.co.valroro.fragment

import uk.co.valroro.atmention.AtMentionFragment
import uk.co.valroro.atmention.AtMentionSearch
import uk.co.valroro.atmention.SuggestionResult

object AtMentionSearchProvider : (AtMentionSearch) -> AtMentionFragment {
  override operator fun invoke(atMentionSearch: AtMentionSearch): AtMentionFragment =
    SuggestionResult.builder().mentions()
}
