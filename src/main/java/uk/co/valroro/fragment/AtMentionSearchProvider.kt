package uk.co.valroro.fragment

import uk.co.valroro.atmention.AtMentionFragment
import uk.co.valroro.atmention.AtMentionSearch

object AtMentionSearchProvider : (AtMentionSearch) -> AtMentionFragment {
  override operator fun invoke(atMentionSearch: AtMentionSearch): AtMentionFragment =
    AtMentionFragment.suggestionResult().mention()
}
