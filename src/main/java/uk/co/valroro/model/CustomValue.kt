/*
 * Holds one typed custom field value and turns it into display text, a date or a parcel.
 * Parcelling always goes through getString, so the value crosses as text, and number values are
 * parsed back into a Double on read.
 */
package uk.co.valroro.model

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.roundToInt
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uk.co.valroro.logging.DebugLog

class CustomValue(val fieldId: Int, var value: Any, var valueType: ValueType) : Parcelable {

  var title: String? = ""
  var public: Boolean? = true

  fun isMultiLine(): Boolean {
    return valueType == ValueType.short_text || valueType == ValueType.long_text
  }

  fun getString(): String {
    try {
      return when (valueType) {
        ValueType.long_text, ValueType.short_text, ValueType.multiple_choice, ValueType.date -> value as String
        // roundToInt rounds ties upward, so 2.5 gives "3", and a parcelled 2.4 comes back as 2.0.
        ValueType.number -> (value as Double).roundToInt().toString()
        else -> value.toString()
      }
    } catch (e: Exception) {
      DebugLog.error("Exception when converting: $value, $e")
      return ""
    }
  }

  fun setDate(date: Date) {
    // Uses the same pattern that getDateObject parses, so the two round-trip.
    value = SimpleDateFormat("yyyy-MM-dd").format(date)
  }

  fun getDateObject(): DateTime {
    if (valueType == ValueType.date) {
      val parse = DateTimeFormat.forPattern("yyyy-MM-dd")
      try {
        return parse.parseDateTime(value as String)
      } catch (iae: IllegalArgumentException) {
        DebugLog.error("Exception parsing date: ${value as String}")
      }

    }
    // Falls back to the current moment when the type is not date or parsing fails.
    return DateTime()
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<CustomValue> = object : Parcelable.Creator<CustomValue> {
      override fun createFromParcel(source: Parcel): CustomValue {
        // Reads must follow writeToParcel's order: int id, then string value, then serializable
        // type.
        val fieldId = source.readInt()
        val mValue = source.readString()!!
        val valueType = source.readSerializable() as ValueType
        if (valueType == ValueType.number) {
          try {
            return CustomValue(fieldId, java.lang.Double.parseDouble(mValue), valueType)
          } catch (nfe: NumberFormatException) {
            return CustomValue(fieldId, 0, valueType)
          }
        } else {
          return CustomValue(fieldId, mValue, valueType)
        }
      }

      override fun newArray(size: Int): Array<CustomValue?> {
        return arrayOfNulls(size)
      }
    }
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(fieldId)

    // A failed cast inside getString writes an empty string here.
    dest.writeString(getString())

    dest.writeSerializable(valueType)

  }

  override fun describeContents(): Int {
    return 0
  }

}
