package uk.co.valroro.fragment

import uk.co.valroro.atmention.AtMentionFragment
import uk.co.valroro.atmention.AtMentionSearch

object HashtagSearchProvider : (AtMentionSearch) -> AtMentionFragment {
  override operator fun invoke(hashtagSearch: AtMentionSearch): AtMentionFragment =
    AtMentionFragment.suggestionResult().hashtag()
}
