/*
 * Checks the text inputs of a profile-editing form, where each input is a TextInputLayout whose
 * tag holds a CustomUserField. validate walks the direct children of a container and sends each
 * layout to validateField. validateField combines a mandatory check with a length check against
 * the layout's counter maximum. A failing check sets the layout's error text and turns error
 * display on, while a pass turns it off. The overall result is true only if every layout passes.
 */
package uk.co.valroro.ui.profile.edit

import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.ViewGroup
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.ValueType

class EditProfileFieldValidator {

    val MANDATORY_ERROR: String = "This field is mandatory"
    val LENGHT_ERROR: String = "This field is too long"

    fun validate(rootView: ViewGroup?): Boolean {
        var validationCorrect = true
        if (rootView != null) {
            // This is the last child index. An empty group gives -1, so the range is empty and the
            // method returns true, as it also does for a null root.
            val layouts = rootView.childCount - 1
            for (i in 0..layouts) {
                val v = rootView.getChildAt(i)
                if (v is TextInputLayout) {
                    val correct = validateField(v)
                    // validateField is called before the && so every layout is still checked after
                    // a failure, and all errors show at once.
                    validationCorrect = validationCorrect && correct
                    if (correct) {
                        v.isErrorEnabled = false
                    }
                }
            }
        }

        return validationCorrect
    }

    fun validateField(view: TextInputLayout): Boolean {

        // The tag must be a CustomUserField, or this cast throws.
        val field = view.tag as CustomUserField

        val mandatoryRespected = validateMandatory(view)
        // Multiple choice and date fields are picked in a dialog and have no length limit to check
        val lengthCorrect = if (field.valueType == ValueType.multiple_choice || field.valueType == ValueType.date) true else validateLength(view)

        val validationCorrect = mandatoryRespected && lengthCorrect
        view.isErrorEnabled = !validationCorrect

        return validationCorrect
    }

    private fun validateMandatory(layout: TextInputLayout): Boolean {
        val field = layout.tag
        // A null mandatory flag counts as not mandatory.
        val mandatory = field is CustomUserField && field.mandatory ?: false
        val controlEmpty = layout.findViewById<TextInputEditText>(R.id.text_input_edittext).text.isNullOrEmpty()

        if (controlEmpty && mandatory) {
            layout.error = MANDATORY_ERROR
            return false
        }
        return true
    }

    private fun validateLength(layout: TextInputLayout): Boolean {
        val field = layout.tag
        val edittext = layout.findViewById<TextInputEditText>(R.id.text_input_edittext)

        val validation = field is CustomUserField
        // For example, with counterMaxLength 20, a 21-character value fails and exactly 20 passes.
        val lengthValidationOutOfRange = edittext.text!!.length > layout.counterMaxLength

        if (validation && lengthValidationOutOfRange) {
            layout.error = LENGHT_ERROR
            return false
        }
        return true
    }
}
