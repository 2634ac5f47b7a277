/*
 * Supplies a progress indicator by resolving it again on each call from the Kodein container that
 * kodeinFromParent returns for the given fragment.
 */
package uk.co.valroro.fragment

import com.github.salomonbrys.kodein.instance
import uk.co.valroro.injection.kodeinFromParent
import uk.co.valroro.presenter.ProgressIndicator

class ProgressIndicatorProvider(private val addCommentFragment: AddCommentFragment) : () -> ProgressIndicator {
  override operator fun invoke(): ProgressIndicator =
    kodeinFromParent(addCommentFragment).instance<ProgressIndicator>()
}
