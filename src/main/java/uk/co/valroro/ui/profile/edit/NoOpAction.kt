/*
 * Shared zero-argument function object that does nothing when invoked, for use wherever a callback
 * is required.
 */
package uk.co.valroro.ui.profile.edit

internal object NoOpAction : () -> Unit {
  override fun invoke() {
    // do nothing
  }
}
