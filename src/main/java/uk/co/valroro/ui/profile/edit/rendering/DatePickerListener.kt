/*
 * Receives the date chosen in a picker dialog and stores it in the shared calendar and in the
 * optional CustomValue. It then shows the date as yyyy-MM-dd in the field's text box.
 */
package uk.co.valroro.ui.profile.edit.rendering

import android.app.DatePickerDialog
import android.support.design.widget.TextInputEditText
import android.view.View
import android.widget.DatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import uk.co.valroro.joyundiluted.R.id as Ids
import uk.co.valroro.model.CustomValue

class DatePickerListener(private val view: View, private val calendar: Calendar, private val value: CustomValue?) : DatePickerDialog.OnDateSetListener {

  override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
    // The picker's month arrives zero-based, which matches Calendar.MONTH, so it is set unchanged.
    calendar.set(Calendar.DATE, day)
    calendar.set(Calendar.MONTH, month)
    calendar.set(Calendar.YEAR, year)
    value?.setDate(calendar.time)

    updateLabel()
  }

  private fun updateLabel() {
    val myFormat = "yyyy-MM-dd"
    val sdf = SimpleDateFormat(myFormat, Locale.UK)
    // If the view has no edit text with this id, nothing is written.
    view.findViewById<TextInputEditText>(Ids.text_input_edittext)?.setText(sdf.format(calendar.time))
  }
}
