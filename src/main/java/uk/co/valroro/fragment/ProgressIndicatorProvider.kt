package uk.co.valroro.fragment

import uk.co.valroro.injection.kodeinFromParent
import uk.co.valroro.presenter.ProgressIndicator

class ProgressIndicatorProvider(private val addCommentFragment: AddCommentFragment) : () -> ProgressIndicator {
  override operator fun invoke(): ProgressIndicator =
    addCommentFragment.kodeinFromParent.instance<ProgressIndicator>()
}
