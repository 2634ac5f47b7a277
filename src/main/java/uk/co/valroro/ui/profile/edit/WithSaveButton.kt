/*
 * Contract for a screen that can enable or disable its save control.
 */
package uk.co.valroro.ui.profile.edit

interface WithSaveButton {
  fun enableDisableSave(enable: Boolean)
}
