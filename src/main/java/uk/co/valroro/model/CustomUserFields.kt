/*
 * Copies type and title from each field definition onto the custom value with the same id;
 * populate also copies the public flag, while populate2 instead links the value back onto its
 * definition.
 */
package uk.co.valroro.model

import uk.co.valroro.logging.DebugLog

class CustomUserFields(val customUserFields: List<CustomUserField>) {

    fun populate(list: List<CustomValue>?) {
        if (list != null) {
            for (customValue in list) {
                // With duplicate ids the last definition wins; unmatched values keep their own
                // type and are still logged.
                val id = customUserFields.lastOrNull { it.id == customValue.fieldId }
                if (id != null) {
                    customValue.valueType = id.valueType
                    customValue.title = id.title
                    customValue.public = id.public
                }
                DebugLog.debug("Populated: ${customValue.fieldId}, value: ${customValue.value}, valueType: ${customValue.valueType.name}")
            }
        }
    }

    fun populate2(list: List<CustomValue>) {
        // For duplicate fieldIds the later value wins.
        val map = list.associate { Pair(it.fieldId, it) }
        customUserFields.forEach {
            val customValue = map[it.id]
            if (customValue != null) {
                customValue.title = it.title
                customValue.valueType = it.valueType
                it.customValue = customValue
            }
        }
    }

}
