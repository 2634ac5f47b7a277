package uk.co.valroro.model;

/**
 * For models that carry a numeric id.
 */
public interface WithId {
    long getId();
}
