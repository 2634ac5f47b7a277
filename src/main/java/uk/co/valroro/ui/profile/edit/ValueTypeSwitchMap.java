/*
 * Holds a table from ValueType constants to case numbers 1 to 6, built once when the class loads.
 * Code indexes it by ordinal to choose a branch per field type.
 */
package uk.co.valroro.ui.profile.edit;

import kotlin.Metadata;

import uk.co.valroro.model.ValueType;

@Metadata
public final class ValueTypeSwitchMap {
    public static final int[] $SwitchMap$uk$co$valroro$model$ValueType;

    static {
        // Sized to the enum, so any ordinal is in range. A constant not assigned here stays 0; for
        // example date gives 3 and unknown gives 6.
        int[] switchMap = new int[ValueType.values().length];
        switchMap[ValueType.short_text.ordinal()] = 1;
        switchMap[ValueType.long_text.ordinal()] = 2;
        switchMap[ValueType.date.ordinal()] = 3;
        switchMap[ValueType.number.ordinal()] = 4;
        switchMap[ValueType.multiple_choice.ordinal()] = 5;
        switchMap[ValueType.unknown.ordinal()] = 6;
        $SwitchMap$uk$co$valroro$model$ValueType = switchMap;
    }
}
