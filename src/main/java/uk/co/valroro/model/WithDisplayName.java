package uk.co.valroro.model;

/**
 * For models that have a name to show.
 */
public interface WithDisplayName {
    CharSequence getDisplayName();
}
