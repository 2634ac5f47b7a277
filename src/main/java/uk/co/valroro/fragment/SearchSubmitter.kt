/*
 * Handles a submitted search string only by logging it.
 */
package uk.co.valroro.fragment

import uk.co.valroro.logging.DebugLog

object SearchSubmitter : Function1<String, Unit> {
  override operator fun invoke(it: String) {
    DebugLog.logTag(it)
  }
}
