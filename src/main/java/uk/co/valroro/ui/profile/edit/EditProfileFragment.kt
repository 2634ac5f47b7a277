/*
 * Builds an editable form of custom profile fields from the fragment arguments, re-validates it as
 * the user types and sends the entered values to CustomUserValuesService. Each field is drawn into
 * profile_edit_container by a renderer picked by its value type, and every text change toggles the
 * host activity's save button. onSave stores callbacks that the service subscriptions made in
 * onResume later invoke, so those subscriptions must exist before a save result can reach the
 * callbacks. getUpdatedValues reads the tagged inputs back into a JSON body, which is also sent on
 * back press.
 */
package uk.co.valroro.ui.profile.edit

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.JsonObject

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_profile_edit.*

import org.jetbrains.anko.forEachChild
import org.jetbrains.anko.onClick

import uk.co.valroro.api.service.CustomUserValuesService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.BaseFragment
import uk.co.valroro.helpers.ToastFactory
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.model.ValueType
import uk.co.valroro.ui.profile.edit.rendering.DateFieldRenderer
import uk.co.valroro.ui.profile.edit.rendering.MultipleChoiceRenderer
import uk.co.valroro.ui.profile.edit.rendering.NumberFieldRenderer
import uk.co.valroro.ui.profile.edit.rendering.ShortTextFieldRenderer
import uk.co.valroro.ui.profile.edit.rendering.TextFieldRenderer

class EditProfileFragment : BaseFragment() {

  /**
   * Read from the fragment arguments; the keys must match those written by getBundle.
   */
  private val customValues by bundle<ArrayList<CustomValue>>("values")
  private val customFields by bundle<ArrayList<CustomUserField>>("fields")
  private val isOnboarding by bundle<Boolean>("isOnboarding")
  private var editProfileFieldValidator = EditProfileFieldValidator()
  /**
   * No-op defaults, so a service response arriving before onSave is called triggers nothing.
   */
  private var onSaveSuccessAction: () -> Unit = {}
  private var onSaveFailedAction: (String) -> Unit = {}

  @Inject lateinit var customUserValuesService: CustomUserValuesService

  init {
    DiscipleApplication.appComponent.inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_profile_edit, container, false)

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    profile_edit_container.onClick { }

    renderCustomFields()
  }

  override fun onResume() {
    super.onResume()
    // Runs whichever success callback the most recent onSave stored.
    subscribeService(customUserValuesService) { response ->
      onSaveSuccessAction()
    }
    subscribeObservable(customUserValuesService.errorObservable()) { error ->
      onSaveFailedAction(getString(R.string.error_generic))
      ToastFactory().makeToast(activity, getString(R.string.error_generic), false, false).show()
    }

    // Sets the save button state from the values already rendered, before any typing.
    validate()
  }

  private fun renderCustomFields() {
    profile_edit_container.removeAllViews()

    // During onboarding only fields with showOnOnboarding set to true are shown; a null flag
    // counts as false.
    customFields
        .filter { if (isOnboarding) it.showOnOnboarding ?: false else true }
        .forEach { field -> getViewForField(field)?.let { profile_edit_container.addView(it) } }
  }

  private fun getViewForField(customField: CustomUserField): View? {
    // If several values share this field id, the last one in the list is used.
    val value = customValues.findLast { it.fieldId == customField.id }

    // Each value type has its own renderer; unknown types get no view
    val builtField = when (customField.valueType) {
      ValueType.short_text -> ShortTextFieldRenderer(60, customField, value).build(activity as Context)
      ValueType.long_text -> TextFieldRenderer(1000, customField, value).build(activity as Context)
      ValueType.date -> DateFieldRenderer(customField, value).build(activity as Context)
      ValueType.number -> NumberFieldRenderer(100, customField, value).build(activity as Context)
      ValueType.multiple_choice -> MultipleChoiceRenderer(customField, value).build(activity as Context)
      ValueType.unknown -> null
    }

    // Only built views holding an edit text with this id re-run validation on change.
    builtField?.findViewById<TextInputEditText>(R.id.text_input_edittext)?.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {}

      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        validate()
      }
    })

    return builtField
  }

  fun validate() {
    // The host activity must implement WithSaveButton, or this cast throws.
    val valid = editProfileFieldValidator.validate(profile_edit_container)
    (activity as WithSaveButton).enableDisableSave(valid)
  }

  private fun getUpdatedValues(): JsonObject {
    val customFieldsJson = JsonObject()

    // Only direct children that are TextInputLayouts tagged with a CustomUserField are collected;
    // blank inputs are left out rather than sent empty.
    profile_edit_container?.forEachChild {
      if (it.tag is CustomUserField) {
        if (it is TextInputLayout) {
          val customField = it.tag as CustomUserField

          val text = it.editText?.text
          if (text != null && !text.isBlank()) {
            if (customField.valueType == ValueType.number) {
              val value = it.editText?.text.toString()
              try {
                // For example "42" is sent as the number 42, while "4.2" throws
                // NumberFormatException, is logged and that field is left out of the body.
                customFieldsJson.addProperty(customField.id.toString(), value.toLong())
              } catch (e: NumberFormatException) {
                DebugLog.logDebug("Error parsing: $value")
              }
            } else {
              customFieldsJson.addProperty(customField.id.toString(), it.editText?.text?.toString() ?: "")
            }
          }

        }
      }
    }

    // The body takes the form {"values": {"<fieldId>": value, ...}}.
    val json = JsonObject()
    json.add("values", customFieldsJson)

    return json
  }

  fun onSave(onSaveSuccess: () -> Unit, onSaveFailed: (String) -> Unit) {
    this.onSaveSuccessAction = onSaveSuccess
    this.onSaveFailedAction = onSaveFailed
    // Checked again here because validate() only toggles the button and does not block a call to
    // onSave.
    if (editProfileFieldValidator.validate(profile_edit_container)) {
      customUserValuesService.update(getUpdatedValues())
    } else {
      ToastFactory().makeToast(activity, "Please correct errors", false, false).show()
      // The failure callback runs at once, with the same message as the toast, and no request is
      // sent.
      onSaveFailed("Please correct errors")
    }
  }

  override fun onBackPressed(): Boolean {
    // Sends the current values without running the validator first.
    customUserValuesService.update(getUpdatedValues())
    return false
  }

  companion object {
    /**
     * Null lists are accepted here and written to the bundle as they are.
     */
    fun getBundle(customValues: ArrayList<CustomValue>?, customFields: ArrayList<CustomUserField>?, isOnboarding: Boolean = false): Bundle {
      val bundle = Bundle()
      bundle.putParcelableArrayList("values", customValues)
      bundle.putParcelableArrayList("fields", customFields)
      bundle.putBoolean("isOnboarding", isOnboarding)
      return bundle
    }
  }
}
