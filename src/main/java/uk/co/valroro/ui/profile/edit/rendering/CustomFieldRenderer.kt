/*
 * Base for turning a CustomUserField into an inflated text input layout. build wraps the
 * overridable buildInternal and tags the result with its field so callers can recover it later.
 * The helper text and the title both come from the field's public and mandatory flags.
 */
package uk.co.valroro.ui.profile.edit.rendering

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.TextView
import org.jetbrains.anko.leftPadding
import uk.co.valroro.joyundiluted.R.id as Ids
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.CustomUserField

abstract class CustomFieldRenderer(val customField: CustomUserField) {

  fun build(context: Context): TextInputLayout {
    return buildInternal(context).also { view ->
      view.tag = customField
    }
  }

  fun getHelperText(): String {
    return when {
      // Both flags must be non-null here. A field that is both public and optional falls through
      // to empty helper text.
      !customField.public!! && !customField.mandatory!! -> "Not displayed on your profile"
      !customField.public!! && customField.mandatory!! -> "*Required. Not displayed on your profile."
      customField.mandatory!! -> "*Required"

      else -> ""
    }
  }

  open fun buildInternal(context: Context): TextInputLayout {
    val textInput = View.inflate(context, R.layout.profile_edit_text_input, null) as TextInputLayout
    val textError = textInput.findViewById<TextInputLayout>(Ids.text_input_layout).findViewById<TextView>(R.id.textinput_error)
    textError.leftPadding = 7
    return textInput
  }

  fun getFieldTitle(): String {
    return if (customField.mandatory == true) {
      customField.title + "*"
    } else {
      customField.title
    }
  }
}
