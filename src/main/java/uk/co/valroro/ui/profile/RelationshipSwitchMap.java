/*
 * Holds a table from Relationship constants to small case numbers, built once when the class
 * loads. Code can index it with a constant's ordinal to pick a branch instead of comparing the
 * enum itself.
 */
package uk.co.valroro.ui.profile;

import kotlin.Metadata;

import uk.co.valroro.model.Relationship;

@Metadata
public final class RelationshipSwitchMap {
    public static final int[] $SwitchMap$uk$co$valroro$model$Relationship;

    static {
        // The array is sized by values().length, so every ordinal is a valid index. Any constant
        // not set below keeps the value 0; for example FRIEND maps to 2.
        int[] switchMap = new int[Relationship.values().length];
        switchMap[Relationship.NO_RELATION.ordinal()] = 1;
        switchMap[Relationship.FRIEND.ordinal()] = 2;
        switchMap[Relationship.INCOMING_FRIEND_REQUEST.ordinal()] = 3;
        switchMap[Relationship.OUTGOING_FRIEND_REQUEST.ordinal()] = 4;
        $SwitchMap$uk$co$valroro$model$Relationship = switchMap;
    }
}
