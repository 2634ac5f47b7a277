package uk.co.valroro.fragment

import rx.functions.Action1
import uk.co.valroro.atmention.AtMentionWatcher
import uk.co.valroro.keyboard.KeyboardInfo

// Hides the chooser once the keyboard is closed
class KeyboardInfoHandler<T>(private val atMentionWatcher: AtMentionWatcher) : Action1<KeyboardInfo> {
  override fun call(info: KeyboardInfo) {
    if (!info.open) {
      atMentionWatcher.hideChooser()
    }
  }
}
