/*
 * Rx action that hides the at-mention chooser on every call, whatever value it receives.
 */
package uk.co.valroro.fragment

import rx.functions.Action1
import uk.co.valroro.atmention.AtMentionWatcher

class KeyboardHideCallback<T>(private val atMentionWatcher: AtMentionWatcher) : Action1<Any> {
  override fun call(it: Any?) {
    atMentionWatcher.hideChooser()
  }
}
