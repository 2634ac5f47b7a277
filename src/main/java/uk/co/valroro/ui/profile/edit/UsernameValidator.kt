/*
 * Checks a candidate username against length limits and against the starting name. Each call
 * reports its result through one callback method and also returns whether the name passed.
 */
package uk.co.valroro.ui.profile.edit

class UsernameValidator(private val initialName: String?, private val maxLenght: Int,
                        private val callback: IUsernameValidatorCallback) {

  fun validate(value: String?, checkIfUsernameIsTheSame: Boolean = true): Boolean {
    val valueTrimmed = value?.trim()?.toString()
    // A trimmed length below 3 counts as too short. For example, "  ab " trims to "ab" and fails.
    if (valueTrimmed == null || valueTrimmed.isEmpty() || valueTrimmed.length < 3) {
      callback.onTooShort()
      return false
    }
    if (valueTrimmed.length > maxLenght) {
      callback.onTooLong()
      return false
    }
    if (checkIfUsernameIsTheSame && (initialName != null && initialName == valueTrimmed)) {
      callback.onSameAsInitial()
      return false
    }
    callback.onValid()
    return true
  }

}
