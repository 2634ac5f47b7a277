package uk.co.valroro.ui.profile.edit

/**
 * Told by [UsernameValidator] what it found in a name.
 */
interface IUsernameValidatorCallback {
    /** Empty or under three characters. */
    fun onTooShort()

    /** At or over the length limit. */
    fun onTooLong()

    /** Unchanged from the name the user had. */
    fun onSameAsInitial()

    fun onValid()
}
