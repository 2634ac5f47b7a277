/*
 * Joins the display names of a list of items with ", " and caches the text on first use. Later
 * changes to the list or to the names are therefore not picked up.
 */
package uk.co.valroro.model;

import java.util.List;

public class DisplayNames implements WithDisplayName {

    private final List<? extends WithDisplayName> displayNames;
    private CharSequence displayName;

    public DisplayNames(List<? extends WithDisplayName> displayNames) {
        this.displayNames = displayNames;
    }

    @Override
    public CharSequence getDisplayName() {
        // An empty list yields an empty string, which is cached like any other result.
        if (displayName == null) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;

            for (WithDisplayName withDisplayName : displayNames) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(withDisplayName.getDisplayName());
                first = false;
            }

            displayName = sb.toString();
        }

        return displayName;
    }


}
