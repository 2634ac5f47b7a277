/*
 * Builds a read-only text input for a custom profile field whose value is picked from a list.
 * buildInternal takes the base layout, pre-fills the stored value and makes a tap open showDiag
 * instead of typing. showDiag writes the picked label into the CustomValue (when there is one) and
 * into the edit text, and puts the matching choice object in the edit text's tag.
 * previouslySelectedValue keeps the last pick between dialogs when no stored string exists.
 */
package uk.co.valroro.ui.profile.edit.rendering

import android.app.AlertDialog
import android.content.Context
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import org.jetbrains.anko.find
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.joyundiluted.R

class MultipleChoiceRenderer(customField: CustomUserField, val customValue: CustomValue?) : CustomFieldRenderer(customField) {

    // Last label picked in the dialog, used when the custom value has no string yet
    private var previouslySelectedValue: String? = null

    override fun buildInternal(context: Context): TextInputLayout {
        val textInputLayout = super.buildInternal(context)
        textInputLayout.hint = getFieldTitle()
        with(textInputLayout) {
            find<TextInputLayout>(R.id.text_input_layout).isCounterEnabled = false
            find<TextInputLayout>(R.id.text_input_layout).helperText = this@MultipleChoiceRenderer.getHelperText()
            if (customValue != null && customValue.value != null) {
                find<TextInputEditText>(R.id.text_input_edittext).setText(customValue.getString())
            }
            // With focus off, no keyboard edits are possible, so changes go through the dialog
            // opened by the click listener below.
            find<TextInputEditText>(R.id.text_input_edittext).isFocusable = false
            find<TextInputEditText>(R.id.text_input_edittext).setOnClickListener {
                showDiag(context, textInputLayout, customValue)
            }
            find<TextInputEditText>(R.id.text_input_edittext).setLines(1)
        }
        return textInputLayout
    }

    // Shows a single-choice dialog of the field's choices and writes the picked one into the view and the value
    fun showDiag(context: Context, view: TextInputLayout, customValue: CustomValue?) {
        val dialog = AlertDialog.Builder(context)
        // A field with null choices gives an empty list, so the dialog shows only its title.
        val items: Array<String> = customField.choices?.map { it.label }?.toTypedArray() ?: arrayOf()
        dialog.setTitle(customField.getTitle())
        val previouslySelectedValueOrDataModel = customValue?.getString() ?: previouslySelectedValue

        // indexOf returns -1 for a null or unknown label, e.g. stored "C" with items ["A","B"]
        // gives -1, which is reset to 0 so the first item is preselected.
        var indexSelected = items.indexOf(previouslySelectedValueOrDataModel)
        if (indexSelected < 0) indexSelected = 0
        dialog.setSingleChoiceItems(items, indexSelected) { dialog, which ->
            indexSelected = which
            previouslySelectedValue = items[indexSelected]
            customValue?.value = previouslySelectedValue!!
            // The tag holds the choice object at the same index, which matches the label because
            // items were mapped from choices in order.
            view.find<TextInputEditText>(R.id.text_input_edittext).tag = customField.choices?.get(indexSelected)
            view.find<TextInputEditText>(R.id.text_input_edittext).setText(previouslySelectedValue)
            dialog.dismiss()
        }

        val alert = dialog.create()
        alert.show()
    }
}
