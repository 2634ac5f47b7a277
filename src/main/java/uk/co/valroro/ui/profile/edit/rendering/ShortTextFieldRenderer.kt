/*
 * Runs the parent TextFieldRenderer setup first, then makes the edit text a one-line plain-text
 * field.
 */
package uk.co.valroro.ui.profile.edit.rendering

import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.InputType
import org.jetbrains.anko.find
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.joyundiluted.R

class ShortTextFieldRenderer(maxLength: Int, customField: CustomUserField, customValue: CustomValue?) : TextFieldRenderer(maxLength, customField, customValue) {

    override fun buildInternal(context: Context): TextInputLayout {
        val textInputLayout = super.buildInternal(context)
        with(textInputLayout) {
            // These settings come after the parent's singleLine = false, so they replace its
            // multi-line setup for this subclass.
            find<TextInputEditText>(R.id.text_input_edittext).inputType = InputType.TYPE_CLASS_TEXT
            find<TextInputEditText>(R.id.text_input_edittext).maxLines = 1
            find<TextInputEditText>(R.id.text_input_edittext).setLines(1)
        }
        return textInputLayout
    }
}
