/*
 * Renders a date custom field as a read-only text input that opens a date picker on tap, prefilled
 * from the stored value. The myCalendar field is shared with each DatePickerListener, so it keeps
 * the last picked date between dialogs. The listener then writes the chosen date back into the
 * same CustomValue and the text box.
 */
package uk.co.valroro.ui.profile.edit.rendering

import android.app.DatePickerDialog
import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.view.View
import java.util.Calendar
import uk.co.valroro.joyundiluted.R.id as Ids
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue

class DateFieldRenderer(customField: CustomUserField, val customValue: CustomValue?) : CustomFieldRenderer(customField) {

  private var myCalendar = Calendar.getInstance()

  override fun buildInternal(context: Context): TextInputLayout {
    val textInput = super.buildInternal(context)
    textInput.hint = getFieldTitle()
    if (customValue != null && customValue.value != null) {
      textInput.findViewById<TextInputEditText>(Ids.text_input_edittext).setText(customValue.getString())
    }
    // With focus off, taps go to the click listener below instead of starting text entry.
    textInput.findViewById<TextInputEditText>(Ids.text_input_edittext).isFocusable = false
    textInput.findViewById<TextInputLayout>(Ids.text_input_layout).isCounterEnabled = false
    textInput.findViewById<TextInputLayout>(Ids.text_input_layout).helperText = getHelperText()
    textInput.findViewById<TextInputEditText>(Ids.text_input_edittext).setLines(1)
    textInput.findViewById<TextInputEditText>(Ids.text_input_edittext).setOnClickListener {
      showPickerDialog(context, textInput, customValue)
    }
    return textInput
  }

  private fun showPickerDialog(context: Context, view: View, value: CustomValue?) {
    val dateObject = value?.getDateObject();
    // With no stored date, the calendar keeps its current time: today on the first open, or the
    // last picked date after that.
    if (dateObject != null) {
      myCalendar.time = dateObject.toDate()
    }
    val datePickerListener = DatePickerListener(view, myCalendar, value)
    val year = myCalendar.get(Calendar.YEAR)
    val month = myCalendar.get(Calendar.MONTH)
    val day = myCalendar.get(Calendar.DATE)
    DatePickerDialog(context, datePickerListener, year, month, day).show()
  }
}
