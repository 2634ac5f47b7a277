/*
 * Turns the free-text renderer into a one-line numeric field. The parent first sets the hint,
 * helper text and stored value. This class then turns the counter on, caps it at 15, switches to
 * the number keyboard and fixes the field to one line.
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

class NumberFieldRenderer(maxLength: Int, customField: CustomUserField, customValue: CustomValue?) : TextFieldRenderer(maxLength, customField, customValue) {

    override fun buildInternal(context: Context): TextInputLayout {
        val textInputLayout = super.buildInternal(context)
        with(textInputLayout) {
            find<TextInputLayout>(R.id.text_input_layout).isCounterEnabled = true
            // This runs after the parent has set counterMaxLength from maxLength, so 15 replaces
            // that value.
            find<TextInputLayout>(R.id.text_input_layout).counterMaxLength = 15
            find<TextInputEditText>(R.id.text_input_edittext).inputType = InputType.TYPE_CLASS_NUMBER
            find<TextInputEditText>(R.id.text_input_edittext).maxLines = 1
            find<TextInputEditText>(R.id.text_input_edittext).setLines(1)
        }
        return textInputLayout
    }
}
