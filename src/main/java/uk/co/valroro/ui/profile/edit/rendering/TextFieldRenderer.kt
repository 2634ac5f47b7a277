/*
 * Shared setup for free-text custom fields, built on the layout from CustomFieldRenderer. It sets
 * the counter limit, hint and helper text, allows several lines and pre-fills the stored value.
 * Subclasses call it first and then change the input type and line count.
 */
package uk.co.valroro.ui.profile.edit.rendering

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import org.jetbrains.anko.find
import org.jetbrains.anko.singleLine
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.joyundiluted.R

open class TextFieldRenderer(val maxLength: Int, customField: CustomUserField, val customValue: CustomValue?) : CustomFieldRenderer(customField) {

    override fun buildInternal(context: Context): TextInputLayout {
        val textInputLayout = super.buildInternal(context)
        with(textInputLayout) {
            // Only the counter's limit is set here, not whether it is shown; NumberFieldRenderer
            // turns it on.
            find<TextInputLayout>(R.id.text_input_layout).counterMaxLength = maxLength
            hint = getFieldTitle()
            find<TextInputLayout>(R.id.text_input_layout).helperText = this@TextFieldRenderer.getHelperText()
            find<TextInputEditText>(R.id.text_input_edittext).singleLine = false
            // A missing CustomValue or a null value leaves the field empty.
            if (customValue != null && customValue.value != null) {
                find<TextInputEditText>(R.id.text_input_edittext).setText(customValue.getString())
            }
        }
        return textInputLayout
    }
}
